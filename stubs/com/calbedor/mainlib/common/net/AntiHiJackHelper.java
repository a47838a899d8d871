// Stand-in for the host app's anti-hijacking helper: only the carrier name, read from TelephonyManager.
package com.calbedor.mainlib.common.net;

import android.content.Context;
import android.telephony.TelephonyManager;

import com.calbedor.framework.core.PluginContext;

public class AntiHiJackHelper {
    public static String getNetWorkProvider() {
        TelephonyManager tm = (TelephonyManager) PluginContext.getInstance().getContext().getSystemService(Context.TELEPHONY_SERVICE);
        return tm == null ? "" : tm.getNetworkOperatorName();
    }
}
