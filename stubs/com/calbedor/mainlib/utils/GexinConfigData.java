// Stand-in for the host's push registration data (not rebuilt): push type, token and device id are empty until a
// test (or the push SDK) sets them; the device name is the model.
package com.calbedor.mainlib.utils;

import android.os.Build;

public class GexinConfigData {
    public static String DEVICE_NAME = Build.MODEL;
    private static volatile String deviceType = "";
    private static volatile String deviceToken = "";
    private static volatile String deviceId = "";

    public static String getDeviceType() {
        return deviceType;
    }

    public static String getDeviceToken() {
        return deviceToken;
    }

    public static String getDeviceId() {
        return deviceId;
    }

    public static void set(String type, String token, String id) {
        deviceType = type;
        deviceToken = token;
        deviceId = id;
    }
}
