/*
 * Shows user and client details, then runs ping and trace diagnostics on a background
 * TraceInfoTask. The task checks either the single host in the url extra or a built-in list of 33
 * hosts. Each host's ping output reaches the screen as soon as it finishes, sent from the worker
 * thread through mHandler to the main thread, while trace output is held and appended in
 * onPostExecute after the loop ends. content holds the screen text, and extraInfo collects the
 * same diagnostic output without the header; both live until onDestroy empties them. The right top
 * bar button runs the check again, cancelling any earlier task first.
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
import android.widget.ProgressBar;
import android.widget.TextView;

import com.calbedor.ahcrashanalysis.tracer.VisitPathTracer;
import com.calbedor.mainlib.common.user.UserHelper;
import com.calbedor.mainlib.common.util.DateTimeUtil;
import com.calbedor.mainlib.common.util.DeviceHelper;
import com.calbedor.mainlib.common.util.ResUtil;
import com.calbedor.mainlib.core.BaseActivity;
import com.calbedor.plugin.setting.R;
import com.calbedor.plugin.setting.constant.NetSpeedMonitorEntity;
import com.calbedor.plugin.setting.servant.NetSpeedMonitorServant;
import com.calbedor.plugin.setting.util.TraceInfoUtil;

import java.util.ArrayList;
import java.util.List;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class OwnerDetectionNetActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = "OwnerDetectionNetActivity";
    private static JoinPoint.StaticPart ajc$tjp_0 = null;
    private static JoinPoint.StaticPart ajc$tjp_1 = null;

    //top bar
    private View navigationView;
    private TextView returnView;
    private TextView titleView;

    private View line;

    //网络检测内容
    private TextView contentTv;
    private TextView submitTv;
    private ProgressBar progressBar;

    /**
     * Set to true only in onPostExecute, after the trace output is on screen.
     */
    private boolean isDataFinish = false;

    /**
     * Latest started task; exceuteCheck cancels it before replacing it, and onDestroy cancels it.
     */
    private TraceInfoTask traceInfoTask;

    /**
     * Message codes for mHandler: one ping block has arrived, or the screen should close.
     */
    private static final int NET_DATA_BACK_WHAT = 0X1002;
    private static final int NET_COMMIT_SUCCESS_WHAT = 0X1001;

    /**
     * One buffer per screen. initData installs a fresh buffer and onDestroy empties it.
     */
    private StringBuffer content;
    /**
     * Gets the same ping and trace text as content, but not the header built in initData.
     */
    private StringBuffer extraInfo;
    private NetSpeedMonitorEntity monitorEntity;
    private String url;

    /**
     * Created with no Looper while the activity is being constructed, so it binds to the main
     * thread and handleMessage may touch views.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case NET_COMMIT_SUCCESS_WHAT:
                    //提交成功
                    finish();
                    break;

                case NET_DATA_BACK_WHAT:
                    // obj is one host's ping block, which already ends with a newline, so
                    // appending another leaves a blank line after each block.
                    String pingText = (String) msg.obj;
                    extraInfo.append(pingText).append('\n');
                    content.append(pingText).append('\n');
                    contentTv.setText(content.toString());
                    break;
            }
        }
    };

    static {
        ajc$preClinit();
    }

    // join point descriptors for the visit path tracer
    private static void ajc$preClinit() {
        Factory factory = new Factory("OwnerDetectionNetActivity.java", OwnerDetectionNetActivity.class);
        ajc$tjp_0 = factory.makeSJP("method-execution",
                factory.makeMethodSig("4", "onCreate",
                        "com.calbedor.plugin.setting.ui.activity.OwnerDetectionNetActivity", "android.os.Bundle",
                        "savedInstanceState", "", "void"), 72);
        ajc$tjp_1 = factory.makeSJP("method-execution",
                factory.makeMethodSig("4", "onDestroy",
                        "com.calbedor.plugin.setting.ui.activity.OwnerDetectionNetActivity", "", "", "", "void"), 243);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Reported before super.onCreate; the bundle is the join point's only argument.
        JoinPoint point = Factory.makeJP(ajc$tjp_0, this, this, savedInstanceState);
        VisitPathTracer.aspectOf().onActivityCreateBefore(point);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.owner_detection_net);
    }

    @Override
    public void fillStaticUIData() {
        //初始化top bar
        navigationView = findViewById(R.id.owner_detection_net_topbar_layout);

        returnView = navigationView.findViewById(R.id.comment_back_TextView);
        returnView.setOnClickListener(this);


        titleView = navigationView.findViewById(R.id.navigation_title_TextView);
        titleView.setText(getResources().getString(R.string.detection_setting_net_diagnose));
        submitTv = navigationView.findViewById(R.id.navigation_right_TextView);
        submitTv.setText(getResources().getString(R.string.detection_setting_net_detect));
        submitTv.setOnClickListener(this);
        navigationView.findViewById(R.id.navigation_right2_TextView).setVisibility(View.GONE);

        contentTv = findViewById(R.id.owner_detection_net_content);
        contentTv.setTextColor(getResources().getColor(R.color.textcolor06));
        line = findViewById(R.id.owner_detection_net_line1);

        progressBar = findViewById(R.id.owner_detection_net_progressbar);

        onSkinChanged();
        initData();
    }

    private void initData() {
        // The entity from the shared NetSpeedMonitorServant supplies every client field below; its
        // timestamp is formatted as yyyy-MM-dd HH:mm.
        monitorEntity = NetSpeedMonitorServant.getInstance().getNetSpeedMonitorEntity();
        extraInfo = new StringBuffer();
        content = new StringBuffer();
        String timestamp = DateTimeUtil.getCurrentTime(monitorEntity.getTimestamp(), "yyyy-MM-dd HH:mm");
        // The user ID line shows 0 when UserHelper.getUser() returns null.
        content.append("用户信息").append("\n")
                .append("用户ID：")
                .append(UserHelper.getUser() == null ? "0" : String.valueOf(UserHelper.getUser().getUserId())).append("\n")
                .append("\n")
                .append("客户端").append("\n")
                .append("客户端版本：").append(monitorEntity.getAppversion()).append("\n")
                .append("硬件型号：").append(DeviceHelper.getDeviceMode()).append("\n")
                .append("操作系统版本：").append(monitorEntity.getOsversion()).append("\n")
                .append("运营商：").append(monitorEntity.getNetworkprovider()).append("\n")
                .append("网络类型：").append(monitorEntity.getNetwork()).append("\n")
                .append("城市：").append(monitorEntity.getCityname()).append("\n")
                .append("设备平台：").append("Android").append("\n")
                .append("渠道号：").append(monitorEntity.getChannel()).append("\n")
                .append("串号：").append(monitorEntity.getImei()).append("\n")
                .append("时间：").append(timestamp).append("\n")
                .append("\n");
        // The header is on screen before any network work starts.
        contentTv.setText(content.toString());
        // getStringExtra returns null when the screen was started by invoke(Context), which makes
        // exceuteCheck fall back to the host list.
        url = this.getIntent().getStringExtra("url");
        exceuteCheck();
    }

    private void exceuteCheck() {
        // cancel(true) also interrupts the worker. A cancelled task skips onPostExecute, so its
        // traces never reach the screen, though ping blocks it already sent still do.
        if (traceInfoTask != null && !traceInfoTask.isCancelled()) traceInfoTask.cancel(true);
        // A new task is created for each run because an AsyncTask instance can be executed only
        // once.
        traceInfoTask = new TraceInfoTask();
        if (TextUtils.isEmpty(url)) {
            // 33 hosts after splitting, the same list OwnerDetectionNetAccurateActivity shows;
            // each host is passed with no scheme.
            String sourceStr = "app.api.carportal.example,ad.app.carportal.example,cont.app.carportal.example,forum.app.carportal.example,x.carimages.example,www.carimages.example,www0.carimages.example,www1.carimages.example,car0.carimages.example,car1.carimages.example,club0.carimages.example,club1.carimages.example,app0.carimages.example,app1.carimages.example,i0.carimages.example,i1.carimages.example,img.carportal.example,img.carimages.example,img0.carimages.example,img1.carimages.example,yc1.carimages.example,2sc0.carimages.example,2sc1.carimages.example,dealer0.carimages.example,dealer1.carimages.example,k0.carimages.example,k1.carimages.example,mall0.carimages.example,mall1.carimages.example,super0.carimages.example,super1.carimages.example,y0.carimages.example,y1.carimages.example";
            String[] urlArr = sourceStr.split(",");
            traceInfoTask.execute(urlArr);
        } else {
            traceInfoTask.execute(url);
        }
    }

    public static void invoke(Context mContext) {
        Intent mIntent = new Intent();
        mIntent.setClass(mContext, OwnerDetectionNetActivity.class);
        mContext.startActivity(mIntent);
    }

    private void sendMessage(int what, String obj) {
        // Runs on the worker thread inside doInBackground; the Handler delivers the message on the
        // main thread.
        Message message = new Message();
        message.what = what;
        message.obj = obj;
        // the handler is released in onDestroy while the task may still be running
        Handler handler = mHandler;
        if (handler != null) {
            handler.sendMessage(message);
        }
    }

    public void onSkinChangedActivity() {
        navigationView.setBackgroundColor(ResUtil.getColor(this, "ahlib_bgcolor05"));
        // Unlike the host list screen, this screen also gives the progress bar the top bar
        // background colour.
        progressBar.setBackgroundColor(ResUtil.getColor(this, "ahlib_bgcolor05"));
        line.setBackgroundColor(ResUtil.getColor(this, "ahlib_bgcolor33"));
        returnView.setTextColor(ResUtil.getColor(this, "ahlib_textcolor02"));
        submitTv.setTextColor(ResUtil.getColor(this, "ahlib_textcolor02"));
        titleView.setTextColor(getResources().getColor(R.color.dir_primarybar_txt));
        contentTv.setTextColor(ResUtil.getColor(this, "ahlib_textcolor01"));
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.comment_back_TextView:
                finish();
                break;
            case R.id.navigation_right_TextView:
                // Reruns against the same url; content is not reset, so the new output is appended
                // below the previous run's.
                exceuteCheck();
                break;

        }
    }


    /**
     * Inner class, so it reads the activity's progressBar, content, extraInfo and contentTv
     * directly. Each result entry is a ping text and a trace text for one host, in input order.
     */
    class TraceInfoTask extends AsyncTask<String, Integer, List<String[]>> {
        TraceInfoUtil traceInfo = TraceInfoUtil.getInstance();

        @Override
        protected void onPreExecute() {
            progressBar.setVisibility(View.VISIBLE);
        }

        @Override
        protected List<String[]> doInBackground(String... urls) {
            int count = urls.length;
            List<String[]> list = new ArrayList<>();
            for (int i = 0; i < count; i++) {
                String tempUrl = urls[i];
                String[] resultArr = new String[2];
                // printPing runs first for each host, and its block starts with a line naming the
                // host.
                resultArr[0] = "ping " + tempUrl + "\n" + traceInfo.printPing(tempUrl) + "\n";
                // Percent of hosts done, published after the ping and before the trace: with 33
                // hosts, i = 0 gives 1/33*100 = 3.03, cast to 3, and i = 32 gives 100.
                publishProgress((int) (((float) (i + 1)) / count * 100));
                // String concatenation turns a null trace result into the text null rather than
                // storing null.
                resultArr[1] = "" + traceInfo.printTrace(30, tempUrl);
                // Ping output goes to the screen now; traces wait for onPostExecute.
                sendMessage(NET_DATA_BACK_WHAT, resultArr[0]);
                list.add(resultArr);
                // Checked after the current host completes, so cancelling stops the loop at the
                // next host boundary.
                if (isCancelled()) break;
            }
            return list;
        }

        protected void onProgressUpdate(Integer... progress) {
            // progress[0] is the percentage computed in doInBackground.
            progressBar.setProgress(progress[0]);
        }

        @Override
        protected void onPostExecute(List<String[]> list) {
            // Traces are appended in host order after all ping blocks, so the screen shows every
            // ping first and every trace after.
            for (String[] item : list) {
                content.append(item[1]).append("\n");
                extraInfo.append(item[1]).append('\n');
            }
            contentTv.setText(content.toString());
            progressBar.setVisibility(View.GONE);
            isDataFinish = true;
        }
    }


    @Override
    protected void onDestroy() {
        JoinPoint point = Factory.makeJP(ajc$tjp_1, this, this);
        VisitPathTracer.aspectOf().onActivityDestroyBefore(point);
        super.onDestroy();
        // The task is cancelled and pending messages removed before mHandler is set to null; from
        // then on sendMessage drops any block the worker still produces.
        traceInfoTask.cancel(true);
        if (mHandler != null) {
            mHandler.removeMessages(NET_DATA_BACK_WHAT);
            mHandler.removeMessages(NET_COMMIT_SUCCESS_WHAT);
            mHandler = null;
        }
        // Emptied here; initData creates fresh buffers for each new instance.
        content.setLength(0);
        extraInfo.setLength(0);
        monitorEntity = null;
    }

    //跳转网络测试,带URL地址
    public static void invoke(Context context,String url) {
        // The extra key must be url, the name initData reads.
        Intent intent = new Intent(context, OwnerDetectionNetActivity.class);
        intent.putExtra("url",url);
        context.startActivity(intent);
    }

}
