/*
 * Shows a feedback page whose title, header controls and web address depend on an integer mode
 * passed in the launching intent. The static invoke method stores the mode under the page_from
 * extra, and onCreate reads it back. onCreate then binds the header views, picks the title and URL
 * in a switch, and hands the URL to a CommonBrowserFragment placed in the feedback_main_layout
 * container. Header colours come from onSkinChangedFragmentActivity, which needs the views
 * onCreate has found. A back click finishes the page, and a click on the right header text starts
 * a new instance in history mode.
 */
package com.calbedor.plugin.setting.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calbedor.ahcrashanalysis.tracer.VisitPathTracer;
import com.calbedor.mainlib.business.ui.commonbrowser.fragment.CommonBrowserFragment;
import com.calbedor.mainlib.common.util.ResUtil;
import com.calbedor.mainlib.core.BaseFragmentActivity;
import com.calbedor.plugin.setting.R;
import com.calbedor.plugin.setting.constant.UrlConstant;
import com.calbedor.plugin.setting.view.AHDrawableLeftCenterTextView;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class OwnerOpinionFeedBackActivity extends BaseFragmentActivity implements View.OnClickListener {
    
    private RelativeLayout mTopbarLayout;
    private AHDrawableLeftCenterTextView mBackTextView;
    private TextView mTitleTextView;
    private TextView feedHistoryTextView;
    private LinearLayout mFunctionLayout;
    private View lineView;
    /**
     * Keeps its initial value unless the mode switch in onCreate assigns one of the UrlConstant
     * addresses; the replay branch assigns nothing.
     */
    private String loadUrl = "";
    /**
     * Intent extra key written by invoke and read by onCreate, so both sides must use this same
     * constant.
     */
    private static final String PAGE_FROM = "page_from";
    /**
     * Built once by the static initializer and reused on every onCreate call to describe that
     * method to the visit-path tracer.
     */
    private static JoinPoint.StaticPart onCreateJoinPoint = null;
    
    /**
     * Mode values carried in the page_from extra and matched in the onCreate switch; any value
     * other than 1 or 2 takes the default feedback branch.
     */
    public static final class PageFrom {
        public static final int FEED_BACK = 0;
        public static final int HISTORY_FEED_BACK = 1;
        public static final int HISTORY_FEED_BACK_REPLAY = 2;
    }

    static {
        initJoinPoints();
    }

    private static void initJoinPoints() {
        Factory fac = new Factory("OwnerOpinionFeedBackActivity.java", OwnerOpinionFeedBackActivity.class);
        onCreateJoinPoint = fac.makeSJP("method-execution", fac.makeMethodSig("4", "onCreate", "com.calbedor.plugin.setting.ui.activity.OwnerOpinionFeedBackActivity", "android.os.Bundle", "bundle", "", "void"), 40);
    }
    
    @Override
    protected void onCreate( Bundle savedInstanceState ) {
        // Wraps this call and its Bundle in a join point so the tracer records the activity
        // creation before the superclass setup runs.
        JoinPoint point = Factory.makeJP(onCreateJoinPoint, this, this, savedInstanceState);
        VisitPathTracer.aspectOf().onActivityCreateBefore(point);
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.owner_opinion_feedback_layout);
        // A missing extra yields FEED_BACK, so an intent built without invoke shows the plain
        // feedback page.
        int from = getIntent().getIntExtra(PAGE_FROM, PageFrom.FEED_BACK);
        mTopbarLayout = findViewById(R.id.opinion_feedback_topbar_layout);
        lineView = findViewById(R.id.opinion_feedback_topbar_bottom_line_View);
        mBackTextView = findViewById(R.id.comment_back_TextView);
        mBackTextView.setOnClickListener(this);
        mTitleTextView = findViewById(R.id.navigation_title_TextView);
        feedHistoryTextView = findViewById(R.id.navigation_right_TextView);
        feedHistoryTextView.setOnClickListener(this);
        mFunctionLayout = findViewById(R.id.function_layout);
        // History and replay hide the function layout. Only the default branch sets the right
        // header text, so the other two modes leave that text unchanged here.
        switch (from) {
            case PageFrom.HISTORY_FEED_BACK:
                mTitleTextView.setText(R.string.feedback_label_history);
                mFunctionLayout.setVisibility(View.GONE);
                loadUrl = UrlConstant.USER_ANSWER;
                break;
            case PageFrom.HISTORY_FEED_BACK_REPLAY:
                mTitleTextView.setText(R.string.replay);
                mFunctionLayout.setVisibility(View.GONE);
                // No URL is assigned in this branch, so the fragment receives loadUrl as its field
                // initializer left it.
                break;
            default:
                loadUrl = UrlConstant.USER_ASK_PAGE;
                mTitleTextView.setText(R.string.opinion_feedback);
                feedHistoryTextView.setText(R.string.feedback_label_history);
                break;
        }
        CommonBrowserFragment mCommonBrowserFragment = new CommonBrowserFragment();
        mCommonBrowserFragment.setCurrentPageIdenty(CommonBrowserFragment.PAGE_IDENTY.HELP_FEED);
        mCommonBrowserFragment.setLoadUrl(loadUrl);
        // replace removes any fragment already in the container, so only this browser fragment is
        // shown there.
        getSupportFragmentManager().beginTransaction().replace(R.id.feedback_main_layout, mCommonBrowserFragment)
                .commit();
        // Must run after every findViewById above, because it dereferences the header and line
        // views.
        onSkinChangedFragmentActivity();
    }


    public void onSkinChangedFragmentActivity() {
        mTopbarLayout.setBackgroundColor(ResUtil.getColor(this, "ahlib_bgcolor05"));
        mBackTextView.setTextColor(ResUtil.getColor(this, "ahlib_textcolor02"));
        mTitleTextView.setTextColor(ResUtil.getColor(this, "ahlib_textcolor04"));
        feedHistoryTextView.setTextColor(ResUtil.getColor(this, "ahlib_textcolor02"));
        lineView.setBackgroundColor(ResUtil.getColor(this, "ahlib_bgcolor33"));
    }
    
    /**
     * 静态的调用到此页面
     * @param mContext
     * @param from
     */
    
    public static void invoke(Context mContext, int from) {
        Intent mIntent = new Intent();
        // Any int is accepted here; onCreate treats values outside PageFrom as FEED_BACK.
        mIntent.putExtra(PAGE_FROM, from);
        mIntent.setClass(mContext, OwnerOpinionFeedBackActivity.class);
        mContext.startActivity(mIntent);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.comment_back_TextView:
                finish();
                break;
            case R.id.navigation_right_TextView:
                // Starts another instance of this activity in history mode rather than reloading
                // the current page.
                invoke(this, PageFrom.HISTORY_FEED_BACK);
                break;
            default:
                break;
        }
    }

}
