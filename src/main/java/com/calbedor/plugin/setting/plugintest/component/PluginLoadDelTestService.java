/*
 * A service that does no work; onBind returning null tells the system that no client can bind to
 * it.
 */
package com.calbedor.plugin.setting.plugintest.component;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.support.annotation.Nullable;

public class PluginLoadDelTestService extends Service {
    public PluginLoadDelTestService() {
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
