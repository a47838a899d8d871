// Stand-in for the host's SDK helper (A/B config and voice service, not rebuilt): every A/B key is "A" until a
// test sets it; the voice service state is kept.
package com.calbedor.mainlib.business.sdk;

import android.content.Context;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class SdkUtil {
    private static final Map<String, String> AB_VERSIONS = new ConcurrentHashMap<>();
    private static volatile boolean voiceServiceOn;

    public static String getSdkABVersion(String key) {
        String v = AB_VERSIONS.get(key);
        return v == null ? "A" : v;
    }

    public static void setSdkABVersion(String key, String version) {
        AB_VERSIONS.put(key, version);
    }

    public static void toggleVoiceService(Context context, boolean on) {
        voiceServiceOn = on;
    }

    public static boolean isVoiceServiceOn() {
        return voiceServiceOn;
    }
}
