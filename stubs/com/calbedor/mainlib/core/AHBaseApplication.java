// Stand-in for the host app's Application base: the running instance and its context (also handed to
// PluginContext, as the host's framework does), the push flags and window, and the channel read from the
// manifest's <meta-data android:name="UMS_CHANNEL">.
package com.calbedor.mainlib.core;

import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.calbedor.framework.core.PluginContext;

public class AHBaseApplication extends Application {
    private static AHBaseApplication instance;
    /** Personal and system push flags: 0 = on, 1 = off. */
    public int mode_noti_user_msg = 0;
    public int mode_noti_sys_msg = 0;
    /** Push receive window as HHMM. */
    public int noti_start_time = 700;
    public int noti_end_time = 2300;

    public static AHBaseApplication getInstance() {
        return instance;
    }

    public static Context getContext() {
        return instance == null ? null : instance.getApplicationContext();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        PluginContext.getInstance().setContext(getApplicationContext());
    }

    public String getUMSChannelValue() {
        try {
            ApplicationInfo info = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
            Object channel = info.metaData == null ? null : info.metaData.get("UMS_CHANNEL");
            return channel == null ? "" : channel.toString();
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
