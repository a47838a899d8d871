/*
 * Declares a native two-int add and loads its library when the class initializes.
 */
package com.calbedor.plugin.setting.plugintest;

class TestJni {
    public static native int add(int x, int y);
    static {
        System.loadLibrary("pluginloadtest");
    }

}
