// Stand-in for the Getui push SDK: keeps the last silent time set.
package com.igexin.sdk;

import android.content.Context;

public class PushManager {
    private static final PushManager INSTANCE = new PushManager();
    /** {beginHour, durationHours} of the last setSilentTime call, null before any. */
    public volatile int[] lastSilentTime;

    public static PushManager getInstance() {
        return INSTANCE;
    }

    /**
     * Always true, only recorded; Getui applies the silent period.
     */
    public boolean setSilentTime(Context context, int beginHour, int durationHours) {
        lastSilentTime = new int[]{beginHour, durationHours};
        return true;
    }
}
