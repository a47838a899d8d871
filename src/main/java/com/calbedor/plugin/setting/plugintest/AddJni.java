/*
 * Loads the pluginloadaddtest native library when the class initializes and exposes its merge
 * function; a failed load is only logged.
 */
package com.calbedor.plugin.setting.plugintest;

import com.calbedor.commontools.android.LogUtils;

class AddJni {
    static {
        try {
            System.loadLibrary("pluginloadaddtest");
        } catch (Throwable e) {
            LogUtils.e(PluginCheckManager.TAG,"AddJni");
        }
    }
    public static native int merge(int whence);
}
