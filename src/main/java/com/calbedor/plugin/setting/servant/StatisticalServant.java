/*
 * Sends a statistics request as a POST whose body is a JSON object built from the caller's
 * key/value map, and returns the response text unchanged as the parsed result. One instance is
 * shared, created by the holder class on the first getInstance call. sendStatisticalRequest stores
 * the map in mParam before calling getData, and the getPostJson override turns that stored map
 * into the body.
 */
package com.calbedor.plugin.setting.servant;

import com.calbedor.mainlib.common.net.BaseServant;
import com.calbedor.mainlib.common.util.LogUtil;
import com.calbedor.net.core.ResponseListener;
import com.calbedor.net.datachecker.CheckerResult;
import com.calbedor.net.datachecker.IDataChecker;

import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONObject;

public class StatisticalServant extends BaseServant<String> {
    /**
     * Holds the map from the latest sendStatisticalRequest call; while it is null, getPostJson
     * falls back to the base class body.
     */
    private HashMap<String, Object> mParam = null;

    private StatisticalServant() {
    }

    public static StatisticalServant getInstance() {
        return MonitorSingleton.instance;
    }

    public boolean isAntiHijackEnable() {
        return false;
    }

    public void sendStatisticalRequest(final String url, final HashMap<String, Object> param, ResponseListener<String> responseListener) {
        mParam = param;
        getData(url, responseListener);
    }

    @Override
    public String parseData(String result) throws Exception {
        return result;
    }

    // 1 = POST
    public int getMethod() {
        return 1;
    }

    @Override
    public String getPostJson() {
        if (mParam == null) {
            return super.getPostJson();
        } else {
            JSONObject json = new JSONObject();
            try {
                // Copies every entry into the JSON object, so the key order follows HashMap
                // iteration; a map of a=1 and b=x may come out as b before a.
                Iterator<String> iterator = mParam.keySet().iterator();
                while (iterator.hasNext()) {
                    String key = iterator.next();
                    Object value = mParam.get(key);
                    json.put(key, value);
                }
                LogUtil.i("webcheck", "----->>" + json.toString());
                return json.toString();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Reached only when a put throws, so the body is then null.
            return null;
        }
    }

    @Override
    public void setMethod(int mMethod) {
        super.setMethod(mMethod);
    }

    public IDataChecker getDataChecker() {
        return new IDataChecker() {
            @Override
            public CheckerResult checkData(String s) {
                // Accepts every response string without inspecting it.
                return new CheckerResult(true, 0, "");
            }
        };
    }

    /**
     * Holder class: the JVM initializes it, and so builds the instance, once, on first access from
     * getInstance.
     */
    private static class MonitorSingleton {
        public static StatisticalServant instance = new StatisticalServant();
    }
}
