// Stand-in for the host's network check: whether ConnectivityManager reports a connected network.
package com.calbedor.mainlib.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.calbedor.framework.core.PluginContext;

public class NetUtil {
    @SuppressWarnings("deprecation")
    public static boolean CheckNetState() {
        ConnectivityManager cm = (ConnectivityManager) PluginContext.getInstance().getContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
