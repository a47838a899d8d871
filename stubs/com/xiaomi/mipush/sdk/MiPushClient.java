// Stand-in for the Xiaomi push SDK: keeps the last accept window set.
package com.xiaomi.mipush.sdk;

import android.content.Context;

public class MiPushClient {
    /** {startHour, startMin, endHour, endMin} of the last setAcceptTime call, null before any. */
    public static volatile int[] lastAcceptTime;

    /**
     * Records only; the SDK applies the window.
     */
    public static void setAcceptTime(Context context, int startHour, int startMin, int endHour, int endMin, String category) {
        lastAcceptTime = new int[]{startHour, startMin, endHour, endMin};
    }
}
