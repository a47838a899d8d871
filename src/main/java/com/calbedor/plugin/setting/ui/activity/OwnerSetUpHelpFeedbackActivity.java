/*
 * Shows the help page: a CommonBrowserFragment loading the USE_HELP_NEW address fills the main
 * container. A header offers back and a right-hand link, and a bottom layout leads to the feedback
 * page. onCreate binds the views, installs the fragment and applies colours, then sets the
 * page-view label and a parameter object carrying the user id. One onClick routes the three
 * clickable views by id: back finishes, the right header text opens OwnerDetectionSettingActivity,
 * and the bottom layout opens OwnerOpinionFeedBackActivity in FEED_BACK mode.
 */
package com.calbedor.plugin.setting.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calbedor.ahcrashanalysis.tracer.VisitPathTracer;
import com.calbedor.mainlib.business.analysis.UmsAnalytics;
import com.calbedor.mainlib.business.ui.commonbrowser.fragment.CommonBrowserFragment;
import com.calbedor.mainlib.common.util.ResUtil;
import com.calbedor.mainlib.core.BaseFragmentActivity;
import com.calbedor.plugin.setting.R;
import com.calbedor.plugin.setting.constant.UrlConstant;
import com.calbedor.plugin.setting.util.OwnerUmsParam;
import com.calbedor.plugin.setting.view.AHDrawableLeftCenterTextView;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * 帮助与反馈
 */
public class OwnerSetUpHelpFeedbackActivity extends BaseFragmentActivity implements View.OnClickListener {
    private RelativeLayout mTopbarLayout;
    private RelativeLayout mFeedbackLayout;
    private AHDrawableLeftCenterTextView mBackTextView;
    private TextView mTitleTextView;
    private TextView detectionTextView;
    private View lineView;
    /**
     * Built once by the static initializer and reused on every onCreate call to describe that
     * method to the visit-path tracer.
     */
    private static JoinPoint.StaticPart onCreateJoinPoint = null;

    static {
        initJoinPoints();
    }

    private static void initJoinPoints() {
        Factory fac = new Factory("OwnerSetUpHelpFeedbackActivity.java", OwnerSetUpHelpFeedbackActivity.class);
        onCreateJoinPoint = fac.makeSJP("method-execution", fac.makeMethodSig("4", "onCreate", "com.calbedor.plugin.setting.ui.activity.OwnerSetUpHelpFeedbackActivity", "android.os.Bundle", "savedInstanceState", "", "void"), 50);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Wraps this call and its Bundle in a join point so the tracer records the creation before
        // the superclass setup runs.
        JoinPoint point = Factory.makeJP(onCreateJoinPoint, this, this, savedInstanceState);
        VisitPathTracer.aspectOf().onActivityCreateBefore(point);
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.owner_setup_help_feedback_layout);
        mTopbarLayout = findViewById(R.id.help_feedback_topbar_layout);
        lineView = findViewById(R.id.help_feedback_topbar_bottom_line_View);
        mBackTextView = findViewById(R.id.comment_back_TextView);
        mBackTextView.setOnClickListener(this);
        mTitleTextView = findViewById(R.id.navigation_title_TextView);
        mTitleTextView.setText(R.string.owner_setup_suggestion);
        detectionTextView = findViewById(R.id.navigation_right_TextView);
        detectionTextView.setText(R.string.detection_setting);
        detectionTextView.setOnClickListener(this);
        CommonBrowserFragment mFragment = new CommonBrowserFragment();
        mFragment.setCurrentPageIdenty(CommonBrowserFragment.PAGE_IDENTY.HELP_FEED);
        mFragment.setLoadUrl(UrlConstant.USE_HELP_NEW);
        // replace removes any fragment already in the help_feedback_main_layout container, so only
        // this browser fragment is shown there.
        getSupportFragmentManager().beginTransaction().replace(R.id.help_feedback_main_layout, mFragment).commit();
        // Found before the colour pass below, which also colours this layout; moving this after
        // that call would dereference null.
        mFeedbackLayout = findViewById(R.id.help_feedback_bottom_layout);
        mFeedbackLayout.setOnClickListener(this);
        
        // Depends on all five views and the line view already being found above.
        onSkinChangedFragmentActivity();
        setPvLabel("owner_assist_feedback");
        // Assigns a fresh OwnerUmsParam on every onCreate run, so entries put into an earlier
        // parameter object are not carried over.
        this.mBaseParams = new OwnerUmsParam();
        // Appending an empty string turns the user id into text whatever its type; the 1 is passed
        // through unchanged.
        mBaseParams.put("userid", UmsAnalytics.getUserId() + "", 1);
    }

    public void onSkinChangedFragmentActivity() {
        mTopbarLayout.setBackgroundColor(ResUtil.getColor(this, "ahlib_bgcolor05"));
        mBackTextView.setTextColor(ResUtil.getColor(this, "ahlib_textcolor02"));
        mTitleTextView.setTextColor(ResUtil.getColor(this, "ahlib_textcolor04"));
        detectionTextView.setTextColor(ResUtil.getColor(this, "ahlib_textcolor02"));
        mFeedbackLayout.setBackgroundColor(ResUtil.getColor(this, "ahlib_bgcolor05"));
        lineView.setBackgroundColor(ResUtil.getColor(this, "ahlib_bgcolor33"));
    }

    
    /**
     * Starts the page with no extras, since onCreate reads none.
     */
    public static void invoke(Context mContext) {
        Intent mIntent = new Intent();
        mIntent.setClass(mContext, OwnerSetUpHelpFeedbackActivity.class);
        mContext.startActivity(mIntent);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.comment_back_TextView:
                finish();
                break;
            case R.id.navigation_right_TextView:
                OwnerDetectionSettingActivity.invoke(this);
                break;
            case R.id.help_feedback_bottom_layout:
                // Passes FEED_BACK explicitly, which is the same mode a missing extra would give.
                OwnerOpinionFeedBackActivity.invoke(this, OwnerOpinionFeedBackActivity.PageFrom.FEED_BACK);
                break;
            default:
                break;

        }
    }

}
