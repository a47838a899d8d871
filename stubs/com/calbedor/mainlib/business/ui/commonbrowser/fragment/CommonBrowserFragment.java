// Stand-in for the host's browser fragment: a support Fragment whose view is a WebView loading setLoadUrl's URL.
package com.calbedor.mainlib.business.ui.commonbrowser.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class CommonBrowserFragment extends Fragment {
    public enum PAGE_IDENTY {HELP_FEED}

    private PAGE_IDENTY pageIdenty;
    private String loadUrl;

    public void setCurrentPageIdenty(PAGE_IDENTY identy) {
        pageIdenty = identy;
    }

    public void setLoadUrl(String url) {
        loadUrl = url;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        WebView webView = new WebView(getActivity());
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        if (loadUrl != null) webView.loadUrl(loadUrl);
        return webView;
    }
}
