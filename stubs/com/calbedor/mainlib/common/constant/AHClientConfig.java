// Stand-in for the host app's client configuration: debug off until a test sets it; version and build time
// read from the app's package info.
package com.calbedor.mainlib.common.constant;

import android.content.Context;
import android.content.pm.PackageInfo;

import com.calbedor.framework.core.PluginContext;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class AHClientConfig {
    private static final AHClientConfig INSTANCE = new AHClientConfig();
    private boolean debug;

    public static AHClientConfig getInstance() {
        return INSTANCE;
    }

    public boolean isDebug() {
        return debug;
    }

    public void setDebug(boolean debug) {
        this.debug = debug;
    }

    public String getAhClientVersion() {
        PackageInfo info = packageInfo();
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    public String getDevelopPackTime() {
        PackageInfo info = packageInfo();
        return info == null ? "" : new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US).format(new Date(info.lastUpdateTime));
    }

    private static PackageInfo packageInfo() {
        Context ctx = PluginContext.getInstance().getContext();
        try {
            return ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), 0);
        } catch (Exception e) {
            return null;
        }
    }
}
