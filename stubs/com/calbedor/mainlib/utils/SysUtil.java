// Stand-in for the host's update check (not rebuilt): each call is logged and counted.
package com.calbedor.mainlib.utils;

import android.app.Activity;
import android.util.Log;

import java.util.concurrent.atomic.AtomicInteger;

public class SysUtil {
    public static final AtomicInteger CHECK_VERSION_CALLS = new AtomicInteger();

    public static void checkVersion(Activity activity, boolean auto, Object listener) {
        Log.i("SysUtil", "checkVersion auto=" + auto);
        CHECK_VERSION_CALLS.incrementAndGet();
    }
}
