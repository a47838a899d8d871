// Stand-in for the host's preferences helper: the channel (the application's UMS channel) and the auto night
// mode switch, stored where ResUtil.isAutoNightMode reads it.
package com.calbedor.mainlib.business.db;

import com.calbedor.mainlib.common.util.ResUtil;
import com.calbedor.mainlib.core.AHBaseApplication;

public class SpHelper {
    public static String getChannel() {
        return AHBaseApplication.getInstance().getUMSChannelValue();
    }

    public static void setAutoSkinMode(int mode) {
        ResUtil.setAutoNightMode(mode);
    }
}
