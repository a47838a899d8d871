// Stand-in for the host app's network constants: the user agent its web views send.
package com.calbedor.mainlib.common.net;

import android.os.Build;

public class NetConstant {
    public static final String USER_AGENT = "Mozilla/5.0 (Linux; Android " + Build.VERSION.RELEASE + "; " + Build.MODEL
            + ") AppleWebKit/537.36 (KHTML, like Gecko) Mobile Safari/537.36 calbedor";
}
