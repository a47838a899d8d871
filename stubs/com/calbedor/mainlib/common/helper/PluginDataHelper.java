// Stand-in for the host app's plug-in data bridge: asks the content provider named by the URI through getType().
package com.calbedor.mainlib.common.helper;

import android.net.Uri;

import com.calbedor.framework.core.PluginContext;

public class PluginDataHelper {
    public static String getData(Uri uri) {
        return PluginContext.getInstance().getContext().getContentResolver().getType(uri);
    }
}
