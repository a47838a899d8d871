/*
 * Checks whether a host typed by the user accepts TCP connections on ports 80 and 443, using a
 * commons-net TelnetClient only to open and close the connection. Pressing the check button stores
 * the host, clears the shared text buffer and starts one TelnetTask per port. Each task connects
 * on a background thread with a five-second connect timeout and reports one line: the remote
 * address with the elapsed milliseconds, or a failure. Lines are posted to the main thread,
 * appended to the buffer and shown in the result view. Starting a new check or destroying the
 * activity cancels the running tasks, and lines they post afterwards are dropped.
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
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.calbedor.mainlib.common.util.ResUtil;
import com.calbedor.mainlib.core.BaseActivity;
import com.calbedor.plugin.setting.R;

import java.io.IOException;
import java.util.List;

import org.apache.commons.net.telnet.TelnetClient;

public class OwnerDetectionNetByTelnetActivity extends BaseActivity implements View.OnClickListener {
    private LinearLayout mContainer;
    private EditText mInput;
    private TextView mResult;

    private static final int NET_COMMIT_SUCCESS_WHAT = 4097;

    private static final int NET_DATA_BACK_WHAT = 4098;//网络检测返回数据

    private static final String GET_DATA_ERROR = "获取失败";
    private static final int DNS_DATA_REQUEST = 4099;

    private RelativeLayout navigationView;
    private TextView titleView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_owner_detection_net_by_ping);
        mContainer = findViewById(R.id.ping_container);
        navigationView = findViewById(R.id.owner_detection_setting_topbar_layout);
        TextView returnView = navigationView.findViewById(R.id.comment_back_TextView);
        titleView = navigationView.findViewById(R.id.navigation_title_TextView);
        titleView.setText(getResources().getString(R.string.detection_setting_Telnet_diagnose));
        TextView check = findViewById(R.id.check);
        mInput = findViewById(R.id.ping_input);
        mResult = findViewById(R.id.ping_result);
        returnView.setOnClickListener(this);
        check.setOnClickListener(this);
        onSkinChanged();
    }

    /**
     * Background colors are looked up by name through ResUtil, while the title uses a fixed color
     * resource.
     */
    public void onSkinChangedActivity() {
        mContainer.setBackgroundColor(ResUtil.getColor(this, "ahlib_bgcolor02"));
        navigationView.setBackgroundColor(ResUtil.getColor(this, "ahlib_bgcolor05"));
        titleView.setTextColor(getResources().getColor(R.color.dir_primarybar_txt));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.comment_back_TextView:
                finish();
                break;
            case R.id.check:
                doTelnetCheck();
                break;
        }
    }

    private String mUrl;
    /**
     * Holds the result lines of the current check. It is written only on the main thread, by
     * doTelnetCheck and the handler, so lines appear in the order the tasks report.
     */
    private StringBuffer buffer = new StringBuffer();
    private void doTelnetCheck() {
        // This must be set before the tasks below are built, because each TelnetTask copies this
        // field when it is constructed.
        mUrl = mInput.getText().toString();
        if (TextUtils.isEmpty(mUrl)) {
            Toast.makeText(this, "URL不能为空", Toast.LENGTH_SHORT).show();
        } else {
            mResult.setText("请稍后...");
            // The buffer is cleared before the old tasks are cancelled. Their pending posts then
            // see isCancelled and add nothing, so the new output starts empty.
            buffer.setLength(0);
            // cancel(true) also interrupts the worker thread and leads to onCancelled, which
            // disconnects that task's client.
            if (mTask1 != null && !mTask1.isCancelled()) {
                mTask1.cancel(true);
            }
            if (mTask2 != null && !mTask2.isCancelled()) {
                mTask2.cancel(true);
            }
            mTask1 = new TelnetTask();
            mTask2 = new TelnetTask();
            // With AsyncTask's default serial executor, the 443 task starts only after the 80 task
            // ends. A host that fails on both ports can therefore take two full timeouts before
            // both lines appear.
            mTask1.execute(80);
            mTask2.execute(443);
        }
    }

    private TelnetTask mTask1 = null;
    private TelnetTask mTask2 = null;

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case NET_DATA_BACK_WHAT:
                    String data = (String) msg.obj;
                    buffer.append(data).append("\n");
                    mResult.setText(buffer.toString());
                    break;
                case NET_COMMIT_SUCCESS_WHAT:
                    finish();
                    break;
                default:
                    break;
            }
        }
    };

    class TelnetTask extends AsyncTask<Integer, Void, List<Integer[]>> {
        /**
         * Kept as a field so that onCancelled can disconnect the client created in doInBackground.
         */
        private TelnetClient telnet;
        // The host typed for this run, taken when the task is built, so a later check that
        // rewrites the activity's field does not change what this run connects to or reports.
        private final String mUrl = OwnerDetectionNetByTelnetActivity.this.mUrl;
        @Override
        protected List<Integer[]> doInBackground(Integer... params) {
            int port = params[0];
            telnet = new TelnetClient();
            String remoteAddress;
            try {
                // The elapsed time covers name resolution and the TCP connect. For example, a
                // start of 1000 and an end of 1120 give 120ms. A connect slower than 5000ms throws
                // instead and is reported as a failure.
                long currenttime = System.currentTimeMillis();
                telnet.setConnectTimeout(5000);
                telnet.connect(mUrl,port);
                long responeTime = System.currentTimeMillis() - currenttime;
                // InetAddress.toString gives "name/address", so the line shows both the host name
                // and its resolved IP.
                remoteAddress = telnet.getRemoteAddress().toString();
                sendMessage(NET_DATA_BACK_WHAT, remoteAddress + "s  port : " + port + "  " + responeTime + "ms");
            } catch (IOException e) {
                e.printStackTrace();
                sendMessage(NET_DATA_BACK_WHAT, mUrl + "  port : " + port + "  失败");
            } catch (Exception e) {
                e.printStackTrace();
                sendMessage(NET_DATA_BACK_WHAT, mUrl + "  port : " + port + "  失败");
            } finally {
                // The client is disconnected after both success and failure, and any exception
                // from that is only printed.
                try {
                    telnet.disconnect();
                } catch(Exception e) {
                    e.printStackTrace();
                }
            }
            // The result is never read, because output goes through the handler instead.
            return null;
        }

        /**
         * A cancelled run's line is dropped. Cancellation is read on the main thread, where a new
         * check clears the buffer and cancels this task, since connect may not return until later.
         */
        private void sendMessage(final int whatType, final String message) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (!isCancelled()) {
                        mHandler.handleMessage(mHandler.obtainMessage(whatType, message));
                    }
                }
            });
        }

        @Override
        protected void onCancelled() {
            try {
                telnet.disconnect();
            } catch(Exception e) {
                e.printStackTrace();
            }
            super.onCancelled();
        }

        @Override
        protected void onCancelled(List<Integer[]> integers) {
            try {
                telnet.disconnect();
            } catch(Exception e) {
                e.printStackTrace();
            }
            super.onCancelled(integers);
        }
    }

    /**
     * A null context is ignored silently and starts nothing.
     */
    public static void invoke(Context context){
        if(context == null){
            return;
        }
        Intent mIntent = new Intent(context,OwnerDetectionNetByTelnetActivity.class);
        context.startActivity(mIntent);
    }

    @Override
    protected void onDestroy() {
        if (mTask1 != null) {
            mTask1.cancel(true);
            mTask1 = null;
        }
        if (mTask2 != null) {
            mTask2.cancel(true);
            mTask2 = null;
        }
        super.onDestroy();
    }

}
