// Stand-in for the host's HTTP helper: a synchronous form POST (HttpURLConnection) that returns the body, with
// the same com.calbedor.net.base URL rewrite as BaseServant; null when the request fails.
package com.calbedor.commontools.android;

import com.calbedor.mainlib.common.net.BaseServant;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;

public class HttpManager {
    public static String httpPostString(String url, Map<String, String> form) {
        try {
            StringBuilder body = new StringBuilder();
            for (Map.Entry<String, String> p : form.entrySet()) {
                if (body.length() > 0) body.append('&');
                body.append(URLEncoder.encode(p.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(p.getValue() == null ? "" : p.getValue(), "UTF-8"));
            }
            HttpURLConnection c = (HttpURLConnection) new URL(BaseServant.rewriteUrl(url)).openConnection();
            c.setConnectTimeout(15000);
            c.setReadTimeout(15000);
            c.setRequestMethod("POST");
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            try (OutputStream out = c.getOutputStream()) {
                out.write(body.toString().getBytes(StandardCharsets.UTF_8));
            }
            try (InputStream in = c.getInputStream()) {
                ByteArrayOutputStream buf = new ByteArrayOutputStream();
                byte[] b = new byte[8192];
                for (int n; (n = in.read(b)) > 0; ) buf.write(b, 0, n);
                return buf.toString("UTF-8");
            } finally {
                c.disconnect();
            }
        } catch (Exception e) {
            LogUtils.e("HttpManager", "POST " + url + " failed: " + e);
            return null;
        }
    }
}
