// Stand-in for the host app's share helper: adds parameters to a share URL as query parameters.
package com.calbedor.mainlib.business.view.share;

import android.content.Context;
import android.net.Uri;

import java.util.Map;

public class AHShare {
    public AHShare(Context context) {
    }

    public String generateUrl(String url, Map<String, String> params) {
        Uri.Builder b = Uri.parse(url).buildUpon();
        for (Map.Entry<String, String> e : params.entrySet()) b.appendQueryParameter(e.getKey(), e.getValue());
        return b.build().toString();
    }
}
