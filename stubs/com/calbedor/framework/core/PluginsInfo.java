// Stand-in for the host's plug-in registry: answers from this plug-in's own manifest whether a component
// (activity, service, receiver or provider) with the class name is registered.
package com.calbedor.framework.core;

import android.content.Context;
import android.content.pm.ComponentInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.calbedor.framework.data.ApkEntity;

public class PluginsInfo {
    private static final PluginsInfo INSTANCE = new PluginsInfo();

    public static PluginsInfo getInstance() {
        return INSTANCE;
    }

    public ApkEntity getPluginInfoByCompentName(String className) {
        Context ctx = PluginContext.getInstance().getContext();
        try {
            PackageInfo info = ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), PackageManager.GET_ACTIVITIES
                    | PackageManager.GET_SERVICES | PackageManager.GET_RECEIVERS | PackageManager.GET_PROVIDERS);
            for (ComponentInfo[] group : new ComponentInfo[][]{info.activities, info.services, info.receivers, info.providers}) {
                if (group == null) continue;
                for (ComponentInfo c : group) if (className.equals(c.name)) return new ApkEntity();
            }
        } catch (PackageManager.NameNotFoundException ignored) {
        }
        return null;
    }
}
