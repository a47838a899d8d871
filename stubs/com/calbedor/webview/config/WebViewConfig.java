// Stand-in for the host's web view library: the web cache configuration (fluent setters).
package com.calbedor.webview.config;

public class WebViewConfig {
    private boolean cacheEnable;
    private Object cacheFilter;
    private String cachePath;
    private boolean shouldOverLoadingURL;
    private boolean useCustomView;

    public WebViewConfig setmCacheEnable(boolean enable) {
        cacheEnable = enable;
        return this;
    }

    public WebViewConfig setmCacheFilter(Object filter) {
        cacheFilter = filter;
        return this;
    }

    public WebViewConfig setmCachePath(String path) {
        cachePath = path;
        return this;
    }

    public WebViewConfig setShouldOverLoadingURL(boolean value) {
        shouldOverLoadingURL = value;
        return this;
    }

    public WebViewConfig setUseCustomView(boolean value) {
        useCustomView = value;
        return this;
    }

    @Override
    public String toString() {
        return "WebViewConfig{cacheEnable=" + cacheEnable + ", cacheFilter=" + cacheFilter + ", cachePath=" + cachePath
                + ", shouldOverLoadingURL=" + shouldOverLoadingURL + ", useCustomView=" + useCustomView + "}";
    }
}
