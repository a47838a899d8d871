// Stand-in for the host app's web view with a load progress bar: a plain WebView.
package com.calbedor.mainlib.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

public class AHLoadProgressWebView extends WebView {
    public AHLoadProgressWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
