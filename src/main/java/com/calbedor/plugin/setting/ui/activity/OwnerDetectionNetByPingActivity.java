/*
 * Runs a network check screen for a domain the user types in. On each check, three identical
 * TraceInfoTask instances ping and traceroute the domain and send their ping text to mResult
 * through mHandler. A local HTML page in the WebView reports per-platform speed figures and a DNS
 * token back through the "controller" bridge. Results from the page, the IP lookup, the device
 * info and the domain's resolved addresses all collect in webCheckHashMap. doStatisticalJob posts
 * that map once the domain has been resolved, so getSysInfo must already have run because the post
 * reads "uniqueId".
 */
package com.calbedor.plugin.setting.ui.activity;

import android.annotation.SuppressLint;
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
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class OwnerDetectionNetByPingActivity extends BaseActivity implements
                                                                  View.OnClickListener {

    /**
     * Message codes handled by mHandler: the first closes the screen, the second carries one ping
     * text to show, and the third starts getDNSInfo.
     */
    private static final int  NET_COMMIT_SUCCESS_WHAT    = 0x1001;
    private static final int  NET_DATA_BACK_WHAT         = 0x1002;
    private static final int  DNS_DATA_REQUEST        = 0x1003;

    private LinearLayout      mContainer;
    private RelativeLayout    navigationView;
    private TextView          titleView;
    private EditText          mInput;
    private TextView          mResult;

    private AHLoadProgressWebView webview;
	/**
	 * Holds every ping text shown so far, one block per arriving message; only append is called on
	 * it, so each new check adds below the earlier output.
	 */
	private StringBuffer      buffer             = new StringBuffer();
	/**
	 * The tasks are kept only so onDestroy can cancel them; each check replaces all three
	 * references, so only the latest check's tasks are cancelled.
	 */
	private TraceInfoTask mTask1 = null;
        private TraceInfoTask mTask2 = null;
        private TraceInfoTask mTask3 = null;
    /**
     * Report sent by doStatisticalJob; onCreate, the page callbacks, the IP and DNS lookups and
     * doPingCheck all write into it, and all of those writes happen on the main thread.
     */
    public  HashMap<String, Object> webCheckHashMap = new HashMap<String, Object>();
    private static final String GET_DATA_ERROR = "获取失败";
    /**
     * Token the page passes to getDNSCheckCallback; getDNSInfo puts it into its query string and
     * skips the lookup while it is empty.
     */
    private String mRandom;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_owner_detection_net_by_ping);
        mContainer = findViewById(R.id.ping_container);
        navigationView = findViewById(R.id.owner_detection_setting_topbar_layout);
        TextView returnView = navigationView
                .findViewById(R.id.comment_back_TextView);
        titleView = navigationView
                .findViewById(R.id.navigation_title_TextView);
        webview = findViewById(R.id.webview);
        titleView
        .setText(getResources()
                .getString(R.string.detection_ping));
        TextView check = findViewById(R.id.check);
        mInput = findViewById(R.id.ping_input);
        mResult = findViewById(R.id.ping_result);
        returnView.setOnClickListener(this);
        check.setOnClickListener(this);
        onSkinChanged();

        // getSysInfo reads the WebView's user agent, so it has to run after the WebView is found;
        // it also sets "uniqueId", which doStatisticalJob later needs.
        doWebViewSetting();
        getIP();
        getSysInfo();
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void doWebViewSetting() {
        //设置支持javascript
        webview.getSettings().setJavaScriptEnabled(true);
        // Registering the bridge before loadUrl lets the page's scripts find "controller" as soon
        // as they run.
        webview.setWebChromeClient(new AHWebChromeClient());
        //设置交互类，页面脚本通过"controller"回调
        webview.addJavascriptInterface(new JSInteration(), "controller");
        //加载本地检测页面
        webview.loadUrl("file:///android_asset/webcheck.html");
    }

    /**
     * Bridge the local check page calls to report one JSON result per platform and a DNS token.
     */
    public class JSInteration {
        /**
         * The page calls these methods on a thread the WebView owns, not the main thread. Each one
         * hands its data on through parseOnMainThread.
         */
        @JavascriptInterface
        public void getAHCheck(String data) {
            parseOnMainThread(WebCheckConstants.PLANTFORM_AH,data);
        }

        @JavascriptInterface
        public void getQQCheck(String data) {
            parseOnMainThread(WebCheckConstants.PLANTFORM_QQ,data);

        }
        @JavascriptInterface
        public void getNETEASECheck(String data) {
            parseOnMainThread(WebCheckConstants.PLANTFORM_NETEASE,data);
        }
        @JavascriptInterface
        public void getSINACheck(String data) {
            parseOnMainThread(WebCheckConstants.PLANTFORM_SINA,data);
        }
        @JavascriptInterface
        public void getSOHUCheck(String data) {
            parseOnMainThread(WebCheckConstants.PLANTFORM_SOHU,data);
        }

        /**
         * Hands the page's data to the main thread, where every other read and write of
         * webCheckHashMap happens.
         */
        private void parseOnMainThread(final int plantform, final String data) {
            mHandler.post(new Runnable() {
                public void run() {
                    parseDataFromJS(plantform,data);
                }
            });
        }

        /**
         * Runs on the WebView's thread and stores the token directly; the lookup is posted to
         * mHandler 2000 ms later, so getDNSInfo runs on the main thread.
         */
        @JavascriptInterface
        public void getDNSCheckCallback(String random){
            mRandom = random;
            mHandler.sendEmptyMessageDelayed(DNS_DATA_REQUEST,2000);
        }
    }

    /**
     * Colors the page background, the top bar and the title from the current skin resources.
     */
    public void onSkinChangedActivity() {
        mContainer.setBackgroundColor(ResUtil.getColor(this, "ahlib_bgcolor02"));
        navigationView.setBackgroundColor(ResUtil.getColor(this, "ahlib_bgcolor05"));
        titleView
        .setTextColor(getResources()
                .getColor(R.color.dir_primarybar_txt));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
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
     * An empty input only shows a toast. Otherwise the domain is stored, a DNS lookup is queued
     * that ends in the report post, and three ping/trace tasks are queued.
     */
    private void doPingCheck() {
        String url = mInput.getText().toString();
        if(TextUtils.isEmpty(url)){
            Toast.makeText(this,"URL不能为空",Toast.LENGTH_SHORT).show();
        }else{
            webCheckHashMap.put("domain",url);
            getOtherInfo();
            mResult.setText("请稍后...");
            mTask1 = new TraceInfoTask();
            mTask2 = new TraceInfoTask();
            mTask3 = new TraceInfoTask();
            // On current platforms the default AsyncTask execute runs tasks one at a time on a
            // shared background executor. The DNS task queued in getOtherInfo therefore runs
            // before these three, and the three run one after another.
            mTask1.execute(url);
            mTask2.execute(url);
            mTask3.execute(url);
        }
    }

    /**
     * Takes domain strings and returns one two-element array per domain: the ping text and the
     * trace text.
     */
    class TraceInfoTask extends AsyncTask<String, Void, List<String[]>> {
        TraceInfoUtil traceInfo = TraceInfoUtil.getInstance();

        /**
         * 在子线程中执行ping和traceroute，ping结果逐条发送到界面。
         */
        @Override
        protected List<String[]> doInBackground(String... urls) {
            // doPingCheck passes a single domain, so this loop runs once per task.
            int count = urls.length;
            List<String[]> traceList = new ArrayList<String[]>();
            for (int i = 0; i < count; i++) {
                String url = urls[i];
                String[] informations = new String[2];
                informations[0] = "ping " + url + "\n"
                        + traceInfo.printPing(url) + "\n";
                // The trace is requested with the argument 30; its text is kept only in the
                // returned list and is not shown.
                informations[1] = ""
                        + traceInfo.printTrace(30, url);

                // Sends the ping text as soon as both commands finish, so it appears while later
                // tasks are still running.
                sendMessage(NET_DATA_BACK_WHAT,informations[0]);
                traceList.add(informations);

                // Cancellation is checked only between domains. With one domain, stopping a
                // running task depends on cancel(true) interrupting the thread.
                if (isCancelled()) {
                    break;
                }
            }

            return traceList;
        }
    }

    /**
     * 启动本Activity
     * 
     * @param context
     */
    public static void invoke(Context context) {
        // A null context starts nothing.
        if (context != null) {
            Intent mIntent = new Intent(context, OwnerDetectionNetByPingActivity.class);
            context.startActivity(mIntent);
        }
    }
    
    /**
     * Wraps a message code and its text so background tasks can hand text to the main thread.
     */
    private void sendMessage(int msgType,String msg) {
    	Message addMsg = new Message();
    	addMsg.what = msgType;
    	addMsg.obj = msg;
		mHandler.sendMessage(addMsg);
    }
    
    /**
     * Created while the activity is constructed, so it is bound to the main thread's looper.
     * Everything it handles touches views and the report map safely from there.
     */
    private Handler   mHandler          = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
				case NET_COMMIT_SUCCESS_WHAT://关闭当前页面
					finish();
					break;
				case NET_DATA_BACK_WHAT:
					String data = (String)msg.obj;
					// Appending rather than replacing lets the output of all three tasks pile up
					// in the order their messages arrive. The first arrival replaces the "please
					// wait" text.
					buffer.append(data).append("\n");
					mResult.setText(buffer.toString());
					break;
                case DNS_DATA_REQUEST:
                    getDNSInfo();
					default:
						break;
            }
        }
    };
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the page's pending results and a DNS lookup still waiting out its delay.
        mHandler.removeCallbacksAndMessages(null);
        // cancel(true) also interrupts a task that is mid-ping or mid-trace.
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
     *解析各官方网站的数据
     */
    void parseDataFromJS(int plantform,String result){
        try {
            JSONObject jsonObject = new JSONObject(result);
            switch (plantform){
                case WebCheckConstants.PLANTFORM_AH:
                    webCheckHashMap.put("autohomeSpeed",jsonObject.getDouble("speed"));
                    webCheckHashMap.put("autohomeFilesize",jsonObject.getDouble("size"));
                    webCheckHashMap.put("autohomeResponseTime",jsonObject.getDouble("time"));
                    break;
                case WebCheckConstants.PLANTFORM_QQ:
                    webCheckHashMap.put("qqSpeed",jsonObject.getDouble("speed"));
                    webCheckHashMap.put("qqFilesize",jsonObject.getDouble("size"));
                    webCheckHashMap.put("qqResponseTime",jsonObject.getDouble("time"));
                    break;
                case WebCheckConstants.PLANTFORM_NETEASE:
                    webCheckHashMap.put("neteaseSpeed",jsonObject.getDouble("speed"));
                    webCheckHashMap.put("neteaseFilesize",jsonObject.getDouble("size"));
                    webCheckHashMap.put("neteaseResponseTime",jsonObject.getDouble("time"));
                    break;
                case WebCheckConstants.PLANTFORM_SINA:
                    webCheckHashMap.put("sinaSpeed",jsonObject.getDouble("speed"));
                    webCheckHashMap.put("sinaFilesize",jsonObject.getDouble("size"));
                    webCheckHashMap.put("sinaResponseTime",jsonObject.getDouble("time"));
                    break;
                case WebCheckConstants.PLANTFORM_SOHU:
                    webCheckHashMap.put("sohuSpeed",jsonObject.getDouble("speed"));
                    webCheckHashMap.put("sohuFilesize",jsonObject.getDouble("size"));
                    webCheckHashMap.put("sohuResponseTime",jsonObject.getDouble("time"));
                    break;
                default:
                    break;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取外网出口ip以及网络运营商信息并存入webCheckHashMap
     */
    public void getIP(){
        // The reply's entries are merged into the report whenever it arrives. A reply that comes
        // after the report is posted does not reach that report.
        IPServant.getInstance().getIPInfo("http://webcheck.example/getIpAndIsp", new ResponseListener<HashMap>() {
            @Override
            public void onReceiveData(HashMap hashMap, EDataFrom eDataFrom, Object o) {
                webCheckHashMap.putAll(hashMap);
            }
        });
    }

    /**
     * 获取域名解析得到的ip以及网络运营商信息并存入webCheckHashMap
     */
    public void getDNSInfo(){
       // Without a token from the page no DNS-and-ISP query is made, and its keys stay absent from
       // the report.
       if(!TextUtils.isEmpty(mRandom)){
        DNSServant.getInstance().getDNSInfo(String.format("http://webcheck.example/getDnsAndIsp?rand=%s",mRandom), new ResponseListener<HashMap>() {
            @Override
            public void onReceiveData(HashMap hashMap, EDataFrom eDataFrom, Object o) {
                webCheckHashMap.putAll(hashMap);
            }
        });
       }
    }

    /**
     * 获取并封装客户端信息
     */
    public void getSysInfo(){
        String agent = webview.getSettings().getUserAgentString();
        // The raw agent string and the browser parsed from it are both stored.
        UserAgent userAgent = UserAgent.parseUserAgentString(agent);
        webCheckHashMap.put("agent",agent);
        webCheckHashMap.put("os","android");
        webCheckHashMap.put("browser",userAgent.getBrowser());
        // Built from the first ten characters of the IMEI, an underscore and the current
        // milliseconds. An IMEI of 123456789012345 gives "1234567890_" followed by the time, so
        // the IMEI needs at least ten characters.
        webCheckHashMap.put("uniqueId",
                DeviceHelper.getIMEI().substring(0,  10)+"_"+ System.currentTimeMillis());
        webCheckHashMap.put("softVersion",SysUtil.getVersionName());
        webCheckHashMap.put("deviceId",DeviceHelper.getIMEI());
        // A separate clock read, so it can differ slightly from the time inside "uniqueId".
        webCheckHashMap.put("checkTime",String.valueOf(System.currentTimeMillis()));
    }

    /**
     * Resolves the typed domain on a background thread and then calls doStatisticalJob on the main
     * thread from onPostExecute.
     */
    public void getOtherInfo(){
        LogUtil.i("pingwebcheck","getOtherInfo------------>>");

        AsyncTask<String,Void,DNSDomain> task = new AsyncTask<String, Void, DNSDomain>() {

            @Override
            protected DNSDomain doInBackground(String... params) {
                String url = params[0];

                LogUtil.i("pingwebcheck","url------------>>" + url );
                return QueryManager.getInstance().queryIP(url);
            }

            @Override
            protected void onPostExecute(DNSDomain domain) {
                super.onPostExecute(domain);
                doStatisticalJob(domain);
            }
        };

        // Reads the input again right after doPingCheck stored it, in the same main-thread call,
        // so both values match.
        task.execute(mInput.getText().toString());
    }

    /**
     * Adds the resolved addresses, fills the gaps and posts the whole report.
     */
    public void doStatisticalJob(DNSDomain domain){
        LogUtil.i("pingwebcheck","doStatisticalJob------------>>>");
        // A null domain or an empty address list skips the address keys but still goes on to post
        // the report.
        if(domain !=null && domain.getIps()!=null && domain.getIps().size()>0){
            StringBuffer sb  = new StringBuffer();
            final int size = domain.getIps().size();
            LogUtil.i("pingwebcheck","doStatisticalJob size------------>>>"+size);


            for(int i =0 ; i < size; i++){
                List<DNSIP> ips = domain.getIps();

                if(i == size-1){
                    sb.append(ips.get(i).getIP());
                }else{
                    sb.append(ips.get(i).getIP()).append(",");
                }

            }

            webCheckHashMap.put("dIp",sb.toString());
            webCheckHashMap.put("cdnIp",sb.toString());

        }
        // No report is sent when "uniqueId" is empty; this relies on getSysInfo having stored it
        // in onCreate.
        if (TextUtils.isEmpty(webCheckHashMap.get("uniqueId").toString())) {
            return;
        }
        // Replaces null or empty values with GET_DATA_ERROR. Calling put on a key that already
        // exists does not change the map's structure, so the key-set iteration continues safely.
        for (String key : webCheckHashMap.keySet()) {
            if(webCheckHashMap.get(key) == null || TextUtils.isEmpty(webCheckHashMap.get(key).toString())){
                webCheckHashMap.put(key,GET_DATA_ERROR);
            }
        }

        // Posts the whole map; the server's reply is only logged.
        StatisticalServant.getInstance().sendStatisticalRequest("http://webcheck.example/postWebCheckResult", webCheckHashMap, new ResponseListener<String>() {
            @Override
            public void onReceiveData(String result, EDataFrom eDataFrom, Object o) {
                LogUtil.i("pingwebcheck", "result------------>>>" + result);
            }
        });
    }

}
