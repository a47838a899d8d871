/*
 * Shows one "About" web page, chosen by an integer code in the host activity's intent.
 * onCreateView goes through AHUIInjector via OwnerSetUpAboutWebViewFragment$AjcClosure1 to inflate
 * the layout and configure the web view. onActivityCreated then reads the code, maps it to a URL
 * with generateUrl and loads it. The inner web client hides the web view while a page loads, shows
 * an error layout on failure, and intercepts dealer-phone and app-event links. mUrl is shared by
 * generateUrl, the loads and the refresh event.
 */
package com.calbedor.plugin.setting.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calbedor.mainlib.business.setting.PrivacyPolicyManager;
import com.calbedor.mainlib.common.net.NetConstant;
import com.calbedor.mainlib.common.util.LogUtil;
import com.calbedor.mainlib.common.util.ResUtil;
import com.calbedor.mainlib.common.view.AHBaseWebView;
import com.calbedor.mainlib.common.view.BaseFragment;
import com.calbedor.plugin.setting.R;
import com.calbedor.plugin.setting.constant.UrlConstant;
import com.calbedor.plugin.setting.ui.activity.OwnerSubDetailAboutActivity;
import com.calbedor.uianalysis.AHUIInjector;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class OwnerSetUpAboutWebViewFragment extends BaseFragment implements View.OnClickListener {

    // onCreateView 的织入连接点
    private static JoinPoint.StaticPart ajc$tjp_0;

    private Activity mActivity;

    private View mRootView;
    /** 显示“关于”相关页面的浏览器 */
    private AHBaseWebView mAHWebView;

    /** 当前加载的页面地址 */
    private String mUrl;

    /** 页面类型（1：应用介绍，2：使用帮助，3：法律申明，8：隐私政策，9：许可信息） */
    private int mPage;

    static {
        ajc$preClinit();
    }

    private static void ajc$preClinit() {
        Factory factory = new Factory("OwnerSetUpAboutWebViewFragment.java", OwnerSetUpAboutWebViewFragment.class);
        ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onCreateView",
            "com.calbedor.plugin.setting.ui.fragment.OwnerSetUpAboutWebViewFragment",
            "android.view.LayoutInflater:android.view.ViewGroup:android.os.Bundle",
            "inflater:container:savedInstanceState", "", "android.view.View"), 50);
    }

    static final View onCreateView_aroundBody0(OwnerSetUpAboutWebViewFragment fragment, LayoutInflater inflater,
        ViewGroup container, Bundle savedInstanceState, JoinPoint point) {
        // mActivity must be set before initViews, because the web client is built with it.
        fragment.mActivity = fragment.getActivity();
        fragment.mRootView = inflater.inflate(R.layout.owner_setup_about_webview, null);
        // initViews needs mRootView from the line above.
        fragment.initViews();
        return fragment.mRootView;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        JoinPoint point = Factory.makeJP(ajc$tjp_0, this, this, new Object[] {inflater, container, savedInstanceState});
        AHUIInjector injector = AHUIInjector.aspectOf();
        // The slot order must match the casts in OwnerSetUpAboutWebViewFragment$AjcClosure1.run.
        Object[] args = {this, inflater, container, savedInstanceState, point};
        // 经由 AHUIInjector 包装执行 onCreateView
        return (View)injector.aroundAllFragmentCreateView(
            new OwnerSetUpAboutWebViewFragment$AjcClosure1(args).linkClosureAndJoinPoint(69648));
    }

    @Override
    public void onActivityCreated(Bundle bundle) {
        // A missing extra falls back to the introduction page. This runs after onCreateView, so
        // mActivity and mAHWebView are already set.
        mPage = mActivity.getIntent().getIntExtra(OwnerSubDetailAboutActivity.ARG_PAGETO, OwnerSubDetailAboutActivity.ARG_PAGETO_INTRODUCTION);
        mUrl = generateUrl(mPage);
        mAHWebView.loadUrl(mUrl);
        super.onActivityCreated(bundle);
    }

    /**
     * Stores the chosen URL in mUrl as well as returning it. A code that matches no case leaves
     * mUrl as it was.
     */
    private String generateUrl(int page) {
        switch (page) {
            case OwnerSubDetailAboutActivity.ARG_PAGETO_INTRODUCTION:
                mUrl = UrlConstant.INTRODUCTION;
                break;
            case OwnerSubDetailAboutActivity.ARG_PAGETO_QUESTION:
                mUrl = UrlConstant.USE_HELP;
                break;
            case OwnerSubDetailAboutActivity.ARG_PAGETO_LAWSTATEMENT:
                mUrl = "https://comm.app.example/comm_v1.0.0/static/legalDeclaration.html";
                break;
            case OwnerSubDetailAboutActivity.ARG_PRIVACY_POLICY:
                // The privacy URL is fetched from PrivacyPolicyManager on each call, so a reload
                // uses whatever address the manager holds at that moment.
                mUrl = PrivacyPolicyManager.getInstance().getCurrentUri();
                LogUtil.i("PrivacyPolicy", "url:" + mUrl);
                break;
            case OwnerSubDetailAboutActivity.ARG_PRIVACY_LICENSE:
                mUrl = "https://activity.app.example/static/autolicense/index.html";
                break;
        }
        return mUrl;
    }

    /**
     * 初始化视图
     */
    public void initViews() {
        mAHWebView = mRootView.findViewById(R.id.owner_webview_ahwebview);
        mAHWebView.getSettings().setDefaultTextEncodingName("UTF-8");
        mAHWebView.getSettings().setJavaScriptEnabled(true);
        mAHWebView.getSettings().setUserAgentString(NetConstant.USER_AGENT);
        mAHWebView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        mAHWebView.getSettings().setSupportZoom(true);
        mAHWebView.getSettings().setBuiltInZoomControls(false);
        // With the cache off, every load, including a refresh or a skin change, goes to the
        // network.
        mAHWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);

        // The client takes mActivity, which onCreateView_aroundBody0 sets before calling
        // initViews.
        mAHWebView.setWebViewClient(new SaleDetailWebViewClient(mActivity, mAHWebView));
        /**
         * 设置界面bottom组件隐藏
         */
        RelativeLayout ownersubdetailabout_main_bottom =
            getActivity().findViewById(R.id.ownersubdetailabout_main_bottom);
        TextView ownersubdetailabout_main_bottom_seg =
            getActivity().findViewById(R.id.ownersubdetailabout_main_bottom_seg);
        ownersubdetailabout_main_bottom.setVisibility(View.GONE);
        ownersubdetailabout_main_bottom_seg.setVisibility(View.GONE);

        changeBgColorAndDrawable();
    }

    private void changeBgColorAndDrawable() {
        // Colors are looked up by resource name through ResUtil, so the root and the web view
        // share one background.
        mRootView.setBackgroundColor(ResUtil.getColor(getActivity(), "ahlib_bgcolor01"));
        mAHWebView.setBackgroundColor(ResUtil.getColor(getActivity(), "ahlib_bgcolor01"));
    }

    /**
     * 重载回调此函数实现自己的主题
     */
    public void onSkinChangedFragment() {
        changeBgColorAndDrawable();
        // Reloading re-runs generateUrl, so the privacy page picks up the manager's current
        // address.
        mAHWebView.loadUrl(generateUrl(mPage));
    }

    @Override
    public void onClick(View v) {
    }

    /**
     * Runs a show/hide cycle. Each page start hides the web view behind the error layout, and page
     * finish either dismisses that layout or switches it to the error state flagged by
     * onReceivedError.
     */
    private class SaleDetailWebViewClient extends AHBaseWebView.AHWebViewClient {

        /**
         * Set by onReceivedError, cleared at each page start and read in onPageFinished.
         */
        private boolean isError;

        public SaleDetailWebViewClient(Context context, WebView webview) {
            super(context, webview);
        }

        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            isError = false;
            // mErrorLayout comes from the base client; the numeric error types are passed as they
            // stand.
            mErrorLayout.setErrorType(4);
            view.setVisibility(View.GONE);

        }

        public void onPageFinished(WebView view, String url) {
            if (!isError) {
                mErrorLayout.dismiss();
                view.setVisibility(View.VISIBLE);
            } else {
                view.setVisibility(View.VISIBLE);
                mErrorLayout.setErrorType(1);
            }
        }

        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            isError = true;
            mAHWebView.loadUrl("");
            // Keeps the view hidden until onPageFinished shows it again together with the error
            // layout.
            view.setVisibility(View.GONE);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // If decoding fails, the raw URL is used.
            try {
                // decode string
                url = URLDecoder.decode(url, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            // Lowercasing before the prefix checks makes the schemes case-insensitive, but it also
            // lowercases the rest of the URL.
            url = url.toLowerCase();
            String dealerPhone = "dealertel:";
            boolean ret = true;
            if (url.startsWith(dealerPhone)) {
                String[] phoneArr = url.split(":");
                String phoneNumber = "tel://" + phoneArr[1];
                try {
                    Intent dialIntent = new Intent(Intent.ACTION_DIAL);
                    dialIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    dialIntent.setData(Uri.parse(phoneNumber));
                    // 传递Uri给打电话的Intent
                    mActivity.startActivity(dialIntent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (url.startsWith("appevent:")) {

                // Any appevent link is consumed. Only "refresh" does anything, and it reloads mUrl
                // rather than the link itself.
                String event = url.replace("appevent:", "");
                if (event.equals("refresh")) { // 刷新页面
                    view.stopLoading();
                    view.clearView();
                    view.loadUrl(mUrl);

                }
            } else {
                // Returning false lets the web view load all other URLs itself.
                ret = false;
            }
            return ret;
        }

    }

}
