/*
 * Shows the network diagnosis menu and opens the chosen tool. onCreate only sets the layout; the
 * views are looked up, wired to onClick and coloured in fillStaticUIData, an override of a
 * base-class method, so the fields stay null until it runs. onClick maps each row id to a
 * diagnostic screen's invoke method, or to the in-app browser for the web check row.
 */
package com.calbedor.plugin.setting.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.calbedor.mainlib.business.ui.commonbrowser.activity.CommBrowserActivity;
import com.calbedor.mainlib.common.util.ResUtil;
import com.calbedor.mainlib.core.BaseActivity;
import com.calbedor.plugin.setting.R;

/*
 * @Description 网络异常诊断界面
 */
public class OwnerDetectionSettingActivity extends BaseActivity implements View.OnClickListener {
    private View container;
    private View navigationView;
    private TextView returnView;
    private TextView titleView;
    /**
     * Row views kept as fields so onSkinChangedActivity can restyle them after lookup.
     */
    private TextView netDetectionTv;
    private TextView webcheckDetectionTv;
    private TextView pingDetectionTv;
    private TextView telNetDetectionTv;
    private TextView tracerouteDetectionTv;
    private TextView accurateNetDetectionTv;
    private View line;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.owner_detection_setting);
    }

    @Override
    public void fillStaticUIData() {
        container = findViewById(R.id.owner_detection_setting_container);
        navigationView = findViewById(R.id.owner_detection_setting_topbar_layout);
        returnView = navigationView.findViewById(R.id.comment_back_TextView);
        titleView = navigationView.findViewById(R.id.navigation_title_TextView);
        titleView.setText(getResources().getString(R.string.detection_setting));

        netDetectionTv = findViewById(R.id.owner_detection_setting_net);
        webcheckDetectionTv = findViewById(R.id.owner_detection_setting_webcheck);
        pingDetectionTv = findViewById(R.id.owner_detection_setting_ping);
        tracerouteDetectionTv = findViewById(R.id.owner_detection_setting_traceroute);
        telNetDetectionTv = findViewById(R.id.owner_detection_setting_telne);
        accurateNetDetectionTv = findViewById(R.id.owner_detection_setting_net_accurate);
        line = findViewById(R.id.owner_detection_setting_line1);

        // The back button and every row share this activity's onClick, which tells them apart by
        // view id.
        returnView.setOnClickListener(this);
        netDetectionTv.setOnClickListener(this);//网络通断诊断
        webcheckDetectionTv.setOnClickListener(this);//网络质量诊断
        pingDetectionTv.setOnClickListener(this);//Ping诊断
        telNetDetectionTv.setOnClickListener(this);//TelNet诊断
        tracerouteDetectionTv.setOnClickListener(this);//TraceRoute诊断
        accurateNetDetectionTv.setOnClickListener(this);//精确的网络诊断
        // Applies the base skin and then this screen's colours; both need every view above to be
        // found already.
        onSkinChanged();
        onSkinChangedActivity();
    }

    /**
     * Only the net, webcheck and ping rows get the selector background, text colour and right
     * arrow here; the traceroute, telnet and accurate rows keep the styling from the layout.
     */
    public void onSkinChangedActivity() {
        container.setBackgroundColor(ResUtil.getColor(this, "ahlib_bgcolor02"));
        navigationView.setBackgroundColor(ResUtil.getColor(this, "ahlib_bgcolor05"));
        returnView.setTextColor(ResUtil.getColor(this, "ahlib_textcolor02"));
        titleView.setTextColor(getResources().getColor(R.color.dir_primarybar_txt));

        netDetectionTv.setBackgroundDrawable(getResources().getDrawable(R.drawable.owner_setup_selector));
        netDetectionTv.setTextColor(ResUtil.getColor(this, "ahlib_textcolor04"));
        netDetectionTv.setCompoundDrawablesWithIntrinsicBounds(null, null, ResUtil.getDrawable(this, "ahlib_arrow_right"), null);

        webcheckDetectionTv.setBackgroundDrawable(getResources().getDrawable(R.drawable.owner_setup_selector));
        webcheckDetectionTv.setTextColor(ResUtil.getColor(this, "ahlib_textcolor04"));
        webcheckDetectionTv.setCompoundDrawablesWithIntrinsicBounds(null, null, ResUtil.getDrawable(this, "ahlib_arrow_right"), null);

        pingDetectionTv.setBackgroundDrawable(getResources().getDrawable(R.drawable.owner_setup_selector));
        pingDetectionTv.setTextColor(ResUtil.getColor(this, "ahlib_textcolor04"));
        pingDetectionTv.setCompoundDrawablesWithIntrinsicBounds(null, null, ResUtil.getDrawable(this, "ahlib_arrow_right"), null);

        line.setBackgroundColor(ResUtil.getColor(this, "ahlib_bgcolor33"));
    }

    /**
     * Needs a non-null context, since startActivity is called on it without a check; the intent
     * names this class explicitly.
     */
    public static void invoke(Context mContext) {
        Intent mIntent = new Intent();
        mIntent.setClass(mContext, OwnerDetectionSettingActivity.class);
        mContext.startActivity(mIntent);
    }

    @Override
    public void onClick(View v) {
        // Each row id leads to one screen; the web check row opens the generic in-app browser at
        // the web check site instead of a native screen, and any other id does nothing.
        switch (v.getId()) {
            case R.id.comment_back_TextView:
                finish();
                break;
            case R.id.owner_detection_setting_net://网络通断诊断
                OwnerDetectionNetActivity.invoke(this);
                break;
            case R.id.owner_detection_setting_webcheck://网络质量诊断
                CommBrowserActivity.invoke(this, "http://webcheck.example/");
                break;
            case R.id.owner_detection_setting_ping://Ping诊断
                OwnerDetectionNetByPingActivity.invoke(this);
                break;
            case R.id.owner_detection_setting_traceroute://TraceRoute诊断
                OwnerDetectionNetByTraceRouteActivity.invoke(this);
                break;
            case R.id.owner_detection_setting_telne://TelNet诊断
                OwnerDetectionNetByTelnetActivity.invoke(this);
                break;
            case R.id.owner_detection_setting_net_accurate://精确的网络诊断
                OwnerDetectionNetAccurateActivity.invoke(this);
                break;
        }
    }
}
