// Stand-in for the host's HTTP helper: a synchronous form POST (HttpURLConnection) that returns the body, with
// the same com.calbedor.net.base URL rewrite as BaseServant; null when the request fails.
package com.calbedor.commontools.android;

import com.calbedor.mainlib.common.net.BaseServant;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;

public class HttpManager {
    public static String httpPostString(String url, Map<String, String> form) {
        try {
            String body = BaseServant.encodeForm(form);
            HttpURLConnection c = (HttpURLConnection) new URL(BaseServant.rewriteUrl(url)).openConnection();
            c.setConnectTimeout(15000);
            c.setReadTimeout(15000);
            c.setRequestMethod("POST");
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            try (OutputStream out = c.getOutputStream()) {
                out.write(body.getBytes(StandardCharsets.UTF_8));
            }
            return BaseServant.readBody(c);
        } catch (Exception e) {
            LogUtils.e("HttpManager", "POST " + url + " failed: " + e);
            return null;
        }
    }
}
