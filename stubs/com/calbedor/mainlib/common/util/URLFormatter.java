// Stand-in for the host app's URL builder: the base URL with the pairs appended as URL-encoded query parameters.
package com.calbedor.mainlib.common.util;

import org.apache.http.NameValuePair;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;

public class URLFormatter {
    public enum EParamType { URL_PARAM }

    public enum EParamInfo { NULL }

    private final List<NameValuePair> params;
    private final String baseUrl;

    public URLFormatter(EParamType type, EParamInfo info, List<NameValuePair> params, String baseUrl) {
        this.params = params;
        this.baseUrl = baseUrl;
    }

    public String getFormatUrl() {
        StringBuilder sb = new StringBuilder(baseUrl);
        char sep = baseUrl.indexOf('?') < 0 ? '?' : '&';
        try {
            for (NameValuePair p : params) {
                sb.append(sep).append(URLEncoder.encode(p.getName(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(p.getValue() == null ? "" : p.getValue(), "UTF-8"));
                sep = '&';
            }
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
        return sb.toString();
    }
}
