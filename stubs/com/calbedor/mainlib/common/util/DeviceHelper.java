// Stand-in for the host app's device helper: Build values, the network type from ConnectivityManager, and a stable
// device id (a UUID kept in SharedPreferences, since the IMEI is not readable by apps).
package com.calbedor.mainlib.common.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;

import com.calbedor.framework.core.PluginContext;

import java.util.UUID;

public class DeviceHelper {
    public static synchronized String getIMEI() {
        SharedPreferences sp = context().getSharedPreferences("ahlib_device", Context.MODE_PRIVATE);
        String id = sp.getString("device_id", null);
        if (id == null) {
            id = UUID.randomUUID().toString().replace("-", "");
            sp.edit().putString("device_id", id).apply();
        }
        return id;
    }

    /** "wifi", the mobile subtype (e.g. "LTE") or network type name, or "none" without a connection. */
    @SuppressWarnings("deprecation")
    public static String getNetWorkMode() {
        ConnectivityManager cm = (ConnectivityManager) context().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo ni = cm == null ? null : cm.getActiveNetworkInfo();
        if (ni == null || !ni.isConnected()) return "none";
        if (ni.getType() == ConnectivityManager.TYPE_WIFI) return "wifi";
        String n = ni.getSubtypeName();
        if (n == null || n.isEmpty()) n = ni.getTypeName();
        return n == null ? "mobile" : n;
    }

    public static String getOSVersion() {
        return Build.VERSION.RELEASE;
    }

    public static String getDeviceMode() {
        return Build.MODEL;
    }

    private static Context context() {
        return PluginContext.getInstance().getContext();
    }
}
