// Stand-in for the host app's request signing: the pairs as a form map plus a timestamp and an MD5 signature of
// the sorted pairs.
package com.calbedor.mainlib.common.util;

import org.apache.http.NameValuePair;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class SignHelper {
    public static Map<String, String> makePostParamsWithTimeStamp(List<NameValuePair> pairs) {
        TreeMap<String, String> map = new TreeMap<>();
        for (NameValuePair p : pairs) map.put(p.getName(), p.getValue());
        map.put("_timestamp", String.valueOf(System.currentTimeMillis() / 1000));
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> e : map.entrySet()) sb.append(e.getKey()).append(e.getValue());
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(sb.toString().getBytes(StandardCharsets.UTF_8)))
                hex.append(String.format("%02x", b));
            map.put("_sign", hex.toString());
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        return map;
    }
}
