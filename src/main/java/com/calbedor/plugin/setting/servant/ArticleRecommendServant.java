/*
 * Sends the article-recommendation switch state to the user switch endpoint. postData records the
 * on or off state and starts the request, and the base class then pulls the body from
 * getPostParams. The signed parameter map is built once and cached in a field. The response is
 * only logged, and no listener is passed.
 */
package com.calbedor.plugin.setting.servant;

import com.calbedor.business.devicetools.AHDeviceUtils;
import com.calbedor.commontools.android.LogUtils;
import com.calbedor.mainlib.common.net.BaseServant;
import com.calbedor.mainlib.common.util.SignHelper;
import com.calbedor.mainlib.core.AHBaseApplication;

import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 资讯推荐信息接口
 */
public class ArticleRecommendServant extends BaseServant<Void> {

    private int state;
    private Map<String, String> postData;

    public int getMethod() {
        return 1;
    }

    /**
     * The state must be set before getData, because getPostParams reads it while building the
     * body. For example, true becomes state 1.
     */
    public void postData(boolean isOn) {
        this.state = isOn ? 1 : 0;
        getData("https://comm.app.example/baseservice/user/switch", null);
    }

    @Override
    public Map<String, String> getPostParams() {
        // Caching means the map built on the first call is returned again on every later call from
        // this instance.
        if (postData == null) {
            List<NameValuePair> pairs = new LinkedList<>();
            pairs.add(new BasicNameValuePair("type", "article_recommend"));
            pairs.add(new BasicNameValuePair("state", String.valueOf(state)));
            // The map carries the switch type, the state and the device id, and SignHelper adds a
            // timestamp and signing to it.
            pairs.add(new BasicNameValuePair("deviceid", AHDeviceUtils.getDeviceId(AHBaseApplication.getContext())));
            postData = SignHelper.makePostParamsWithTimeStamp(pairs);
        }

        return postData;
    }

    @Override
    public Void parseData(String result) throws Exception {
        LogUtils.d("ArticleRecommendServant->" + result);
        // Returns null because callers receive no parsed value; the response body is logged.
        return null;
    }
}
