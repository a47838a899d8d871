// Stand-in for the host's web view cache: keeps the configuration it is initialised with (no cache is rebuilt).
package com.calbedor.webview.cache;

import com.calbedor.webview.config.WebViewConfig;

public class WebViewCacheManager {
    private static final WebViewCacheManager INSTANCE = new WebViewCacheManager();
    private volatile WebViewConfig config;

    public static WebViewCacheManager getInstence() {
        return INSTANCE;
    }

    public void init(WebViewConfig config) {
        this.config = config;
    }

    public WebViewConfig getConfig() {
        return config;
    }
}
