// Stand-in for the host app's notification views: the app name and the progress text in the system's two-line layout.
package com.calbedor.mainlib.common.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.RemoteViews;

public class RemoteViewHelper {
    public static RemoteViews createRemoteViews4AppDownload(Context context, String appName, Bitmap icon, String progressText,
                                                            int max, int progress, boolean indeterminate) {
        RemoteViews rv = new RemoteViews(context.getPackageName(), android.R.layout.two_line_list_item);
        rv.setTextViewText(android.R.id.text1, appName);
        rv.setTextViewText(android.R.id.text2, progressText);
        return rv;
    }
}
