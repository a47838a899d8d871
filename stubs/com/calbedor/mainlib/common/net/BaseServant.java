// Stand-in for the host app's request base class: a real HTTP request (HttpURLConnection) on a worker thread,
// the body checked and parsed there, the result handed to the listener on the main thread.
package com.calbedor.mainlib.common.net;

import android.os.Handler;
import android.os.Looper;

import com.calbedor.net.core.EDataFrom;
import com.calbedor.net.core.ResponseListener;
import com.calbedor.net.datachecker.CheckerResult;
import com.calbedor.net.datachecker.IDataChecker;
import com.calbedor.net.error.AHError;
import com.calbedor.net.error.EErrorType;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;

public abstract class BaseServant<T> {
    /** System property that, when set (e.g. http://127.0.0.1:8089), replaces the scheme and host of every request URL. */
    public static final String BASE_PROPERTY = "com.calbedor.net.base";
    private int method; // 1 = POST, otherwise GET

    public int getMethod() {
        return method;
    }

    public void setMethod(int method) {
        this.method = method;
    }

    public Map<String, String> getPostParams() {
        return null;
    }

    public String getPostJson() {
        return null;
    }

    public boolean isAntiHijackEnable() {
        return true;
    }

    public void setHttpDNSEnable(boolean enable) {
        // HTTP-DNS is not rebuilt: requests always use the system resolver.
    }

    /** Default check: the body must be a JSON object or array. */
    public IDataChecker getDataChecker() {
        return body -> {
            try {
                Object v = new JSONTokener(body).nextValue();
                if (v instanceof JSONObject || v instanceof JSONArray) return new CheckerResult(true, 0, "");
            } catch (Exception ignored) {
            }
            return new CheckerResult(false, -1, "数据格式错误");
        };
    }

    public abstract T parseData(String body) throws Exception;

    /** Applies the BASE_PROPERTY setting to a URL: its scheme and host(:port) are replaced by the property's value. */
    public static String rewriteUrl(String url) {
        String base = System.getProperty(BASE_PROPERTY);
        int s = url.indexOf("://");
        if (base == null || base.isEmpty() || s < 0) return url;
        int e = s + 3;
        while (e < url.length() && "/?#".indexOf(url.charAt(e)) < 0) e++;
        return (base.endsWith("/") ? base.substring(0, base.length() - 1) : base) + url.substring(e);
    }

    public void getData(final String url, final ResponseListener<? super T> listener) {
        new Thread(() -> {
            try {
                String body = load(url);
                CheckerResult check = getDataChecker().checkData(body);
                if (!check.ok) throw new Failure(EErrorType.NET_DATA_CHECK_ERROR, check.code, check.msg);
                T data;
                try {
                    data = parseData(body);
                } catch (ApiException e) {
                    throw new Failure(EErrorType.NET_PARSE_ERROR, e.code, e.getMessage());
                } catch (Exception e) {
                    throw new Failure(EErrorType.NET_PARSE_ERROR, -1, String.valueOf(e));
                }
                post(listener == null ? null : () -> listener.onReceiveData(data, EDataFrom.FromNet, url));
            } catch (Failure f) {
                post(listener == null ? null : () -> listener.onFailure(f.error, url));
            } catch (Exception e) {
                AHError error = new AHError(EErrorType.NET_UNKNOWN_ERROR, -1, String.valueOf(e));
                post(listener == null ? null : () -> listener.onFailure(error, url));
            }
        }, "BaseServant").start();
    }

    private String load(String url) throws Failure {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(rewriteUrl(url)).openConnection();
            c.setConnectTimeout(15000);
            c.setReadTimeout(15000);
            if (getMethod() == 1) {
                String json = getPostJson();
                String body = json;
                if (json == null) body = encodeForm(getPostParams());
                c.setRequestMethod("POST");
                c.setDoOutput(true);
                c.setRequestProperty("Content-Type", json != null ? "application/json; charset=UTF-8"
                        : "application/x-www-form-urlencoded; charset=UTF-8");
                try (OutputStream out = c.getOutputStream()) {
                    out.write(body.getBytes(StandardCharsets.UTF_8));
                }
            }
            int status = c.getResponseCode();
            if (status >= 400) throw new Failure(EErrorType.NET_SERVER_ERROR, status, "HTTP " + status);
            return readBody(c);
        } catch (SocketTimeoutException e) {
            throw new Failure(EErrorType.NET_NATIVE_TIMEOUT_ERROR, -1, String.valueOf(e));
        } catch (IOException e) {
            throw new Failure(EErrorType.NET_NATIVE_NETWORK_ERROR, -1, String.valueOf(e));
        }
    }

    /** A form body: URL-encoded key=value pairs joined by '&' (a null value is sent empty). */
    public static String encodeForm(Map<String, String> params) throws IOException {
        StringBuilder form = new StringBuilder();
        if (params != null) for (Map.Entry<String, String> p : params.entrySet()) {
            if (form.length() > 0) form.append('&');
            form.append(URLEncoder.encode(p.getKey(), "UTF-8")).append('=')
                    .append(URLEncoder.encode(p.getValue() == null ? "" : p.getValue(), "UTF-8"));
        }
        return form.toString();
    }

    /** Reads the response body as UTF-8, then closes the connection. */
    public static String readBody(HttpURLConnection c) throws IOException {
        try (InputStream in = c.getInputStream()) {
            ByteArrayOutputStream buf = new ByteArrayOutputStream();
            byte[] b = new byte[8192];
            for (int n; (n = in.read(b)) > 0; ) buf.write(b, 0, n);
            return buf.toString("UTF-8");
        } finally {
            c.disconnect();
        }
    }

    private static void post(Runnable r) {
        if (r != null) new Handler(Looper.getMainLooper()).post(r);
    }

    private static class Failure extends Exception {
        final AHError error;

        Failure(EErrorType type, int code, String msg) {
            super(msg);
            error = new AHError(type, code, msg);
        }
    }
}
