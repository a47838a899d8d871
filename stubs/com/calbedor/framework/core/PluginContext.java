// Stand-in for the host's plug-in framework: holds the plug-in's context, set by AHBaseApplication.onCreate
// (the host's framework does this before any plug-in code runs).
package com.calbedor.framework.core;

import android.content.Context;

public class PluginContext {
    private static final PluginContext INSTANCE = new PluginContext();
    private volatile Context context;

    public static PluginContext getInstance() {
        return INSTANCE;
    }

    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context;
    }
}
