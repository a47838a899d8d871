/*
 * A broadcast receiver whose onReceive returns at once, so every intent delivered to it is dropped
 * without effect.
 */
package com.calbedor.plugin.setting.plugintest.component;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class PluginLoadDelTestBroadcast extends BroadcastReceiver {
    public PluginLoadDelTestBroadcast() {
    }

    @Override
    public void onReceive(Context context, Intent intent) {
    }
}
