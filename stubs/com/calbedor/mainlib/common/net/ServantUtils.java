// Stand-in for the host app's request helpers: the standard failure toast.
package com.calbedor.mainlib.common.net;

import android.widget.Toast;

import com.calbedor.framework.core.PluginContext;
import com.calbedor.net.error.AHError;

public class ServantUtils {
    public static void commmonFailedTips(AHError error) {
        Toast.makeText(PluginContext.getInstance().getContext(), error.errorMsg, Toast.LENGTH_SHORT).show();
    }
}
