/*
 * Runs a traceroute diagnosis on a host the user types, and alongside it gathers device, network
 * and page-speed data into webCheckHashMap for a statistics upload. onCreate binds the views,
 * loads a local HTML page whose script reports results through the controller bridge, and starts
 * the IP and operator request and the device-info fill. Pressing check first queues a DNS resolve
 * of the input, whose result leads doStatisticalJob to post the map, then queues three
 * TraceInfoTask runs that each post their trace text to mHandler. mHandler, webCheckHashMap and
 * buffer are shared by all these paths, and bridge calls reach the map only after being handed to
 * the main thread through mHandler.
 */
package com.calbedor.plugin.setting.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.calbedor.mainlib.common.util.DeviceHelper;
import com.calbedor.mainlib.common.util.LogUtil;
import com.calbedor.mainlib.common.util.ResUtil;
import com.calbedor.mainlib.common.view.AHLoadProgressWebView;
import com.calbedor.mainlib.core.BaseActivity;
import com.calbedor.net.core.EDataFrom;
import com.calbedor.net.core.ResponseListener;
import com.calbedor.net.dns.bean.DNSDomain;
import com.calbedor.net.dns.bean.DNSIP;
import com.calbedor.net.dns.query.QueryManager;
import com.calbedor.plugin.setting.R;
import com.calbedor.plugin.setting.constant.WebCheckConstants;
import com.calbedor.plugin.setting.servant.DNSServant;
import com.calbedor.plugin.setting.servant.IPServant;
import com.calbedor.plugin.setting.servant.StatisticalServant;
import com.calbedor.plugin.setting.util.SysUtil;
import com.calbedor.plugin.setting.util.TraceInfoUtil;
import eu.bitwalker.useragentutils.UserAgent;
import com.calbedor.webview.view.AHWebChromeClient;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class OwnerDetectionNetByTraceRouteActivity extends BaseActivity implements View.OnClickListener {
    private LinearLayout mContainer;
    private RelativeLayout navigationView;
    private TextView titleView;
    private AHLoadProgressWebView webview;
    private EditText mInput;
    private TextView mResult;
    /**
     * Holds every trace line received so far; it is never cleared, so a second check appends below
     * the first check's output.
     */
    private StringBuffer buffer = new StringBuffer();
    /**
     * Kept so onDestroy can cancel them; each check replaces all three with fresh tasks.
     */
    private TraceInfoTask mTask1 = null;
    private TraceInfoTask mTask2 = null;
    private TraceInfoTask mTask3 = null;
    /**
     * Message codes for mHandler: NET_DATA_BACK_WHAT carries one trace text,
     * NET_COMMIT_SUCCESS_WHAT closes the page and DNS_DATA_REQUEST starts getDNSInfo.
     */
    private static final int NET_COMMIT_SUCCESS_WHAT = 0x1001;
    private static final int NET_DATA_BACK_WHAT = 0x1002;
    private static final int DNS_DATA_REQUEST = 0x1003;
    private static final String GET_DATA_ERROR = "获取失败";
    /**
     * Token handed over by the page's DNS-check callback and sent as the rand query parameter of
     * the DNS request; getDNSInfo does nothing while it is empty.
     */
    private String mRandom;

    /**
     * 页面数据
     */
    public HashMap<String, Object> webCheckHashMap = new HashMap<String, Object>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_owner_detection_net_by_ping);
        mContainer = findViewById(R.id.ping_container);
        navigationView = findViewById(R.id.owner_detection_setting_topbar_layout);
        TextView returnView = navigationView.findViewById(R.id.comment_back_TextView);
        titleView = navigationView.findViewById(R.id.navigation_title_TextView);
        webview=findViewById(R.id.webview);
        titleView.setText(getResources().getString(R.string.detection_setting_TraceRoute_diagnose));
        TextView check = findViewById(R.id.check);
        mInput = findViewById(R.id.ping_input);
        mResult = findViewById(R.id.ping_result);
        returnView.setOnClickListener(this);
        check.setOnClickListener(this);
        onSkinChanged();
        doWebViewSetting();
        getIP();
        // Order matters: getSysInfo reads the user agent from the WebView settings, so webview
        // must already be bound, and it fills uniqueId, which doStatisticalJob requires before it
        // uploads anything.
        getSysInfo();
    }

    /**
     * 初始化webView
     */
    private void doWebViewSetting(){
        webview.getSettings().setJavaScriptEnabled(true); // 支持js
        webview.setWebChromeClient(new AHWebChromeClient());
        // Registered before loadUrl because an added interface only becomes visible to pages
        // loaded afterwards; the page reaches the object as controller.
        webview.addJavascriptInterface(new JSInteration(), "controller"); // 添加js监听
        webview.loadUrl("file:///android_asset/webcheck.html");
    }

    public void onSkinChangedActivity() {
        mContainer.setBackgroundColor(ResUtil.getColor(this, "ahlib_bgcolor02"));
        navigationView.setBackgroundColor(ResUtil.getColor(this, "ahlib_bgcolor05"));
        titleView.setTextColor(getResources().getColor(R.color.dir_primarybar_txt));
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.comment_back_TextView:
                finish();
                break;
            case R.id.check:
                doPingCheck();
                break;

            default:
                break;
        }
    }

    /**
     * Rejects empty input with a toast; otherwise records the input as the map's domain, starts
     * the DNS resolve and then three traces. AsyncTask.execute uses the shared serial executor, so
     * the resolve runs first and the three traces run one after another, each appending its own
     * result when it finishes.
     */
    private void doPingCheck() {
        String url = mInput.getText().toString();
        if (TextUtils.isEmpty(url)) {
            Toast.makeText(this, "URL不能为空", Toast.LENGTH_SHORT).show();
        } else {
            webCheckHashMap.put("domain", url);
            getOtherInfo();
            mResult.setText("请稍后...");
            mTask1 = new TraceInfoTask();
            mTask2 = new TraceInfoTask();
            mTask3 = new TraceInfoTask();
            mTask1.execute(url);
            mTask2.execute(url);
            mTask3.execute(url);
        }
    }

    /**
     * Starts this screen; a null context is ignored.
     */
    public static void invoke(Context mContext) {
        if (mContext != null) {
            Intent mIntent = new Intent(mContext, OwnerDetectionNetByTraceRouteActivity.class);
            mContext.startActivity(mIntent);
        }
    }

    /**
     * Built with no looper argument, so it binds to the looper of the thread constructing the
     * activity, the main thread, where mResult and buffer may be touched.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case NET_DATA_BACK_WHAT:
                    // Each trace result is appended with a newline and the whole buffer is
                    // redisplayed, replacing the waiting text set by doPingCheck.
                    String data = (String) msg.obj;
                    buffer.append(data).append("\n");
                    mResult.setText(buffer.toString());
                    break;
                case NET_COMMIT_SUCCESS_WHAT:
                    finish();
                    break;
                case DNS_DATA_REQUEST:
                    getDNSInfo();
                    break;
            }
        }
    };

    /**
     * 对输入的地址执行路由跟踪，并逐条回传结果
     */
    class TraceInfoTask extends AsyncTask<String, Void, List<String[]>> {
        /**
         * Shared instance from TraceInfoUtil.getInstance, so all three tasks call into the same
         * object.
         */
        TraceInfoUtil traceInfo = TraceInfoUtil.getInstance();

        @Override
        protected List<String[]> doInBackground(String... params) {
            // doPingCheck passes a single address, so the loop runs once per task; isCancelled is
            // checked only after a trace has finished and been posted.
            int count = params.length;
            List<String[]> traceList = new ArrayList<>();
            for (int i = 0; i < count; i++) {
                String[] resultArr = new String[2];
                String url = params[i];
                // The empty-string concatenation turns a null trace result into the text "null".
                // resultArr[0] is never set, so every returned entry has a null first element.
                resultArr[1] = "" + traceInfo.printTrace(30, url);
                // Posts through mHandler because doInBackground runs off the main thread and must
                // not touch views.
                sendMessage(NET_DATA_BACK_WHAT, resultArr[1]);
                traceList.add(resultArr);
                if (isCancelled())
                    break;
            }
            return traceList;
        }
    }

    /**
     * Wraps the text in a Message with the given code; messages are handled in the order they were
     * sent.
     */
    private void sendMessage(int what, String text) {
        Message msg = new Message();
        msg.what = what;
        msg.obj = text;
        mHandler.sendMessage(msg);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the page's pending results and a DNS lookup still waiting out its delay.
        mHandler.removeCallbacksAndMessages(null);
        // cancel(true) may interrupt a trace still running; a task that already finished is
        // unaffected.
        if (mTask1 != null) {
            mTask1.cancel(true);
        }
        if (mTask2 != null) {
            mTask2.cancel(true);
        }
        if (mTask3 != null) {
            mTask3.cancel(true);
        }
    }

    /**
     * 解析 JS 返回数据
     *
     * @param plantform 平台
     * @param content   结果
     */
    void parseDataFromJS(int plantform, String content) {
        // Content must be a JSON object with numeric speed, size and time fields, which each
        // platform constant maps to its own three keys. getDouble throws when a field is missing
        // or not numeric, and puts made before the throw remain, so for {"speed":1.5} only that
        // platform's speed key is set. An unknown platform code stores nothing.
        try {
            JSONObject json = new JSONObject(content);
            switch (plantform) {
                case WebCheckConstants.PLANTFORM_AH:
                    webCheckHashMap.put("autohomeSpeed", json.getDouble("speed"));
                    webCheckHashMap.put("autohomeFilesize", json.getDouble("size"));
                    webCheckHashMap.put("autohomeResponseTime", json.getDouble("time"));
                    break;
                case WebCheckConstants.PLANTFORM_QQ:
                    webCheckHashMap.put("qqSpeed", json.getDouble("speed"));
                    webCheckHashMap.put("qqFilesize", json.getDouble("size"));
                    webCheckHashMap.put("qqResponseTime", json.getDouble("time"));
                    break;
                case WebCheckConstants.PLANTFORM_NETEASE:
                    webCheckHashMap.put("neteaseSpeed", json.getDouble("speed"));
                    webCheckHashMap.put("neteaseFilesize", json.getDouble("size"));
                    webCheckHashMap.put("neteaseResponseTime", json.getDouble("time"));
                    break;
                case WebCheckConstants.PLANTFORM_SINA:
                    webCheckHashMap.put("sinaSpeed", json.getDouble("speed"));
                    webCheckHashMap.put("sinaFilesize", json.getDouble("size"));
                    webCheckHashMap.put("sinaResponseTime", json.getDouble("time"));
                    break;
                case WebCheckConstants.PLANTFORM_SOHU:
                    webCheckHashMap.put("sohuSpeed", json.getDouble("speed"));
                    webCheckHashMap.put("sohuFilesize", json.getDouble("size"));
                    webCheckHashMap.put("sohuResponseTime", json.getDouble("time"));
                    break;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * JS 交互. The page calls these on a WebView thread.
     */
    public class JSInteration {
        /**
         * Each get…Check method tags the page's JSON with one platform constant and defers the
         * parsing to the main thread.
         */
        @JavascriptInterface
        public void getAHCheck(String msg) {
            parseOnMainThread(WebCheckConstants.PLANTFORM_AH, msg);
        }

        @JavascriptInterface
        public void getQQCheck(String msg) {
            parseOnMainThread(WebCheckConstants.PLANTFORM_QQ, msg);
        }

        @JavascriptInterface
        public void getNETEASECheck(String msg) {
            parseOnMainThread(WebCheckConstants.PLANTFORM_NETEASE, msg);
        }

        @JavascriptInterface
        public void getSINACheck(String msg) {
            parseOnMainThread(WebCheckConstants.PLANTFORM_SINA, msg);
        }

        @JavascriptInterface
        public void getSOHUCheck(String msg) {
            parseOnMainThread(WebCheckConstants.PLANTFORM_SOHU, msg);
        }

        /**
         * Hands the page's data to the main thread, where every other read and write of
         * webCheckHashMap happens.
         */
        private void parseOnMainThread(final int plantform, final String data) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    parseDataFromJS(plantform, data);
                }
            });
        }

        @JavascriptInterface
        public void getDNSCheckCallback(String msg) {
            // Runs on a WebView thread; the token is stored and the DNS lookup is scheduled 2000
            // ms later on the main thread through DNS_DATA_REQUEST.
            mRandom = msg;
            mHandler.sendEmptyMessageDelayed(DNS_DATA_REQUEST, 2000);
        }
    }

    /**
     * 获取 ip 和 运营商信息
     */
    public void getIP() {
        // Merges whatever keys the response map carries into webCheckHashMap; which keys those are
        // depends on IPServant and the server.
        IPServant.getInstance().getIPInfo("http://webcheck.example/getIpAndIsp", new ResponseListener<HashMap>() {
            @Override
            public void onReceiveData(HashMap hashMap, EDataFrom eDataFrom, Object o) {
                webCheckHashMap.putAll(hashMap);
            }
        });
    }

    /**
     * 获取 DNS 信息
     */
    public void getDNSInfo() {
        if (!TextUtils.isEmpty(mRandom)) {
            // The page's token fills the rand parameter, so a token abc becomes rand=abc in the
            // query; the response keys are merged into the map as in getIP.
            DNSServant.getInstance().getDNSInfo(String.format("http://webcheck.example/getDnsAndIsp?rand=%s", mRandom), new ResponseListener<HashMap>() {
                @Override
                public void onReceiveData(HashMap hashMap, EDataFrom eDataFrom, Object o) {
                    webCheckHashMap.putAll(hashMap);
                }
            });
        }
    }

    /**
     * 获取手机信息
     */
    public void getSysInfo() {
        String agent = webview.getSettings().getUserAgentString();
        UserAgent ua = UserAgent.parseUserAgentString(agent);
        webCheckHashMap.put("agent", agent);
        webCheckHashMap.put("os", "android");
        webCheckHashMap.put("browser", ua.getBrowser());
        // uniqueId is the first ten characters of the device IMEI, an underscore and the current
        // time in milliseconds; doStatisticalJob uploads only when it is non-empty.
        webCheckHashMap.put("uniqueId", DeviceHelper.getIMEI().substring(0, 10) + "_" + System.currentTimeMillis());
        webCheckHashMap.put("softVersion", SysUtil.getVersionName());
        webCheckHashMap.put("deviceId", DeviceHelper.getIMEI());
        webCheckHashMap.put("checkTime", String.valueOf(System.currentTimeMillis()));
    }

    /**
     * 解析输入域名的 IP 后发送统计数据
     */
    public void getOtherInfo() {
        LogUtil.i("pingwebcheck", "getOtherInfo------------>>");
        // Resolves the input host off the main thread; onPostExecute then runs doStatisticalJob on
        // the main thread, even when the lookup returned null.
        AsyncTask<String, Void, DNSDomain> asyncTask = new AsyncTask<String, Void, DNSDomain>() {
            @Override
            protected DNSDomain doInBackground(String... params) {
                String url = params[0];
                LogUtil.i("pingwebcheck", "url------------>>" + url);
                return QueryManager.getInstance().queryIP(url);
            }

            @Override
            protected void onPostExecute(DNSDomain dnsDomain) {
                super.onPostExecute(dnsDomain);
                doStatisticalJob(dnsDomain);
            }
        };
        // Reads the input field again rather than taking it from doPingCheck; both reads happen
        // within the same click.
        asyncTask.execute(mInput.getText().toString());
    }

    /**
     * 统一发送数据
     */
    public void doStatisticalJob(DNSDomain doman) {
        LogUtil.i("pingwebcheck", "doStatisticalJob------------>>>");
        if (doman != null && doman.getIps() != null && doman.getIps().size() > 0) {
            StringBuffer sb = new StringBuffer();
            int size = doman.getIps().size();
            LogUtil.i("pingwebcheck", "doStatisticalJob size------------>>>" + size);
            for (int t = 0; t < size; t++) {
                List<DNSIP> dnsip = doman.getIps();
                if (t == size - 1)
                    sb.append(dnsip.get(t).getIP());
                else
                    sb.append(dnsip.get(t).getIP()).append(",");
            }
            webCheckHashMap.put("dIp", sb.toString());
            webCheckHashMap.put("cdnIp", sb.toString());
        }
        // First every key whose value is null or prints as empty text gets the marker
        // GET_DATA_ERROR; replacing the value of an existing key does not change the HashMap's
        // structure, so the iteration over its keys carries on.
        if (!TextUtils.isEmpty(webCheckHashMap.get("uniqueId").toString())) {
            Iterator<String> iter = webCheckHashMap.keySet().iterator();
            while (iter.hasNext()) {
                String key = iter.next();
                if (webCheckHashMap.get(key) == null || TextUtils.isEmpty(webCheckHashMap.get(key).toString())) {
                    webCheckHashMap.put(key, GET_DATA_ERROR);
                }
            }
            // Posts the whole map; the reply is only logged.
            StatisticalServant.getInstance().sendStatisticalRequest("http://webcheck.example/postWebCheckResult", webCheckHashMap, new ResponseListener<String>() {
                @Override
                public void onReceiveData(String result, EDataFrom eDataFrom, Object o) {
                    LogUtil.i("pingwebcheck", "result------------>>>" + result);
                }
            });
        }
    }
}
