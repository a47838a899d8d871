// Stand-in for the host app's web view and its base client; the client's error layout (not shown on screen here)
// records the error type (4 loading, 1 load error) and whether it is dismissed.
package com.calbedor.mainlib.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

public class AHBaseWebView extends WebView {
    public AHBaseWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public static class AHWebViewClient extends WebViewClient {
        protected ErrorLayout mErrorLayout;

        public AHWebViewClient(Context context, WebView webView) {
            mErrorLayout = new ErrorLayout(context);
        }
    }

    public static class ErrorLayout extends TextView {
        private int errorType;

        public ErrorLayout(Context context) {
            super(context);
            setVisibility(View.GONE);
        }

        public void setErrorType(int type) {
            errorType = type;
            setVisibility(View.VISIBLE);
        }

        public int getErrorType() {
            return errorType;
        }

        public void dismiss() {
            setVisibility(View.GONE);
        }
    }
}
