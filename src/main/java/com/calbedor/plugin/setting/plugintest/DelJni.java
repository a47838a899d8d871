/*
 * Loads the pluginloaddeltest native library at class initialization and exposes its del function.
 */
package com.calbedor.plugin.setting.plugintest;

class DelJni {
    static {
        System.loadLibrary("pluginloaddeltest");
    }
    public static native int del(int whence);
}
