package com.calbedor.plugin.setting.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.calbedor.mainlib.business.ui.commonbrowser.activity.CommBrowserActivity;
import com.calbedor.mainlib.common.constant.AHClientConfig;
import com.calbedor.mainlib.common.util.IntentHelper;
import com.calbedor.mainlib.common.view.BaseFragment;
import com.calbedor.mainlib.core.AHBaseApplication;
import com.calbedor.plugin.setting.R;
import com.calbedor.plugin.setting.storage.OwnerSpHelper;
import com.calbedor.plugin.setting.ui.activity.OwnerSubDetailAboutActivity;
import com.calbedor.uianalysis.AHUIInjector;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * @desc 设置中“关于”页面的Fragment
 */
public class OwnerSetUpAboutFragment extends BaseFragment implements View.OnClickListener {

    // onCreateView 的织入连接点
    private static JoinPoint.StaticPart ajc$tjp_0;

    /**
     * Area behind the logo; only onSkinChangedFragment uses it, to recolor it.
     */
    private View mLogoContainer;
    /** Logo */
    private ImageView mLogo;

    /** 版本信息 */
    private TextView mVersion;

    /** 版权信息 */
    private TextView mCopyright;

    /** 应用介绍 */
    private TextView mIntroduction;

    /** 法律申明 */
    private TextView mLawStatement;

    private TextView mJsBridge;

    private TextView mAudioTest;

    private View mRootView;

    private TextView mCrashTest;

    private TextView mPluginTest;

    private TextView mNewPluginTest;

    /**
     * Captured when the view is created; onClick passes it to the intent and to the browser
     * launches.
     */
    private Activity mActivity;

    private TextView mVersionTextView;

    // logo点击时间
    private long mClickTime = 0L;
    // logo点击次数
    private byte mClickCount = 0;
    // 版权信息点击时间
    private long mCopyrightClickTime = 0L;
    // 版权信息点击次数
    private byte mCopyrightClickCount = 0;
    // 切换debug模式，需连续点击logo的次数
    private byte mClickMaxCount = 6;

    static {
        // Runs in the static initializer, so ajc$tjp_0 is set before any instance can call
        // onCreateView.
        ajc$preClinit();
    }

    private static void ajc$preClinit() {
        Factory factory = new Factory("OwnerSetUpAboutFragment.java", OwnerSetUpAboutFragment.class);
        // Records onCreateView's declaring type, parameter types and names, and View return type,
        // so the advice can read the signature from the join point.
        ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onCreateView",
            "com.calbedor.plugin.setting.ui.fragment.OwnerSetUpAboutFragment",
            "android.view.LayoutInflater:android.view.ViewGroup:android.os.Bundle",
            "inflater:container:savedInstanceState", "", "android.view.View"), 70);
    }

    /**
     * Holds the actual onCreateView work. It is static and takes the fragment as a parameter
     * because the closure calls it with the state it stored.
     */
    static final View onCreateView_aroundBody0(OwnerSetUpAboutFragment fragment, LayoutInflater inflater,
        ViewGroup container, Bundle savedInstanceState, JoinPoint point) {
        // mActivity has to be set before initView and before any onClick, since both use it.
        fragment.mActivity = fragment.getActivity();
        // Inflating with a null root returns a view with no parent, and layout params on the XML
        // root are not resolved against container.
        fragment.mRootView = inflater.inflate(R.layout.owner_setup_about, null);
        // initView reads mRootView, which the line above sets.
        fragment.initView();
        return fragment.mRootView;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Combines the static part, this fragment and the three call arguments into a runtime join
        // point.
        JoinPoint point = Factory.makeJP(ajc$tjp_0, this, this, new Object[] {inflater, container, savedInstanceState});
        AHUIInjector injector = AHUIInjector.aspectOf();
        // The order matters: OwnerSetUpAboutFragment$AjcClosure1.run casts slot 0 to the fragment,
        // 1 to the inflater, 2 to the container, 3 to the Bundle and 4 to the join point.
        Object[] args = {this, inflater, container, savedInstanceState, point};
        // 经由 AHUIInjector 包装执行 onCreateView
        return (View)injector.aroundAllFragmentCreateView(
            new OwnerSetUpAboutFragment$AjcClosure1(args).linkClosureAndJoinPoint(69648));
    }

    /**
     * URL box for the debug test area; onClick reads it only when the open-URL button is tapped.
     */
    private EditText mEditTextUrl;

    /**
     * 初始化视图
     */
    private void initView() {

        mLogoContainer = mRootView.findViewById(R.id.owner_setup_about_logo_container);

        mLogo = mRootView.findViewById(R.id.owner_setup_about_logo);
        mLogo.setOnClickListener(this);

        mVersion = mRootView.findViewById(R.id.owner_setup_about_version);

        mCopyright = mRootView.findViewById(R.id.owner_setup_about_copyright);
        mCopyright.setOnClickListener(this);

        mIntroduction = mRootView.findViewById(R.id.owner_setup_about_introduction);
        mIntroduction.setOnClickListener(this);

        mLawStatement = mRootView.findViewById(R.id.owner_setup_about_lawstatement);
        mLawStatement.setOnClickListener(this);

        mRootView.findViewById(R.id.owner_setup_about_privacy).setOnClickListener(this);

        mRootView.findViewById(R.id.owner_setup_about_license).setOnClickListener(this);

        mJsBridge = mRootView.findViewById(R.id.owner_setup_about_jsbridge);
        mJsBridge.setOnClickListener(this);
        // Shown only when the client config reports debug; the crash-test row, the two plugin-test
        // rows and the test layout follow the same rule.
        mJsBridge.setVisibility(AHClientConfig.getInstance().isDebug() ? View.VISIBLE : View.GONE);

        mAudioTest = mRootView.findViewById(R.id.owner_setup_about_audiotest);
        mAudioTest.setOnClickListener(this);
        // The audio test row is always hidden, although its click handler is still set.
        mAudioTest.setVisibility(View.GONE);

        mCrashTest = mRootView.findViewById(R.id.owner_setup_about_crashtest);
        mCrashTest.setOnClickListener(this);
        mCrashTest.setVisibility(AHClientConfig.getInstance().isDebug() ? View.VISIBLE : View.GONE);

        mPluginTest = mRootView.findViewById(R.id.owner_setup_about_plugintest);
        mPluginTest.setOnClickListener(this);
        mPluginTest.setVisibility(AHClientConfig.getInstance().isDebug() ? View.VISIBLE : View.GONE);

        mNewPluginTest = mRootView.findViewById(R.id.owner_setup_about_newplugintest);
        mNewPluginTest.setOnClickListener(this);
        mNewPluginTest.setVisibility(AHClientConfig.getInstance().isDebug() ? View.VISIBLE : View.GONE);

        mEditTextUrl = mRootView.findViewById(R.id.edit_text_url);
        mRootView.findViewById(R.id.owner_btn_openUrl).setOnClickListener(this);

        mRootView.findViewById(R.id.layout_for_test).setVisibility(
            AHClientConfig.getInstance().isDebug() ? View.VISIBLE : View.GONE);

        String versionName = AHClientConfig.getInstance().getAhClientVersion();
        // Same id as mVersion, so both fields refer to one view.
        mVersionTextView = mRootView.findViewById(R.id.owner_setup_about_version);
        // Shows the label resource, a space, then the client version; for example, a "Version"
        // label and "9.1" give "Version 9.1".
        mVersionTextView.setText(getResources().getString(R.string.owner_setup_about_version) + " " + versionName);

        // These lookups go to the host activity's layout, not to mRootView. If the host lacks
        // these ids, they return null and the setVisibility calls below throw.
        RelativeLayout ownersubdetail_main_bottom =
            getActivity().findViewById(R.id.ownersubdetail_main_bottom);
        TextView ownersubdetail_main_bottom_seg =
            getActivity().findViewById(R.id.ownersubdetail_main_bottom_seg);
        ownersubdetail_main_bottom.setVisibility(View.GONE);
        ownersubdetail_main_bottom_seg.setVisibility(View.GONE);
        // Applies colors once at creation; every field it touches must already be bound above.
        onSkinChangedFragment();

    }

    @Override
    public void onActivityCreated(Bundle bundle) {
        super.onActivityCreated(bundle);
    }

    public void onSkinChangedFragment() {
        mRootView.setBackgroundColor(getResources().getColor(R.color.bgcolor03));
        mLogoContainer.setBackgroundColor(getResources().getColor(R.color.bgcolor01));
        mVersion.setTextColor(getResources().getColor(R.color.textcolor03));
        mCopyright.setTextColor(getResources().getColor(R.color.textcolor03));
        mIntroduction.setTextColor(getResources().getColor(R.color.textcolor04));
        // Each row gets the press selector as its background and an arrow in the right-hand
        // drawable slot.
        mIntroduction.setBackgroundDrawable(getResources().getDrawable(R.drawable.owner_function_selector));
        mIntroduction.setCompoundDrawablesWithIntrinsicBounds(null, null,
            getResources().getDrawable(R.drawable.arrow_next), null);
        mLawStatement.setTextColor(getResources().getColor(R.color.textcolor04));
        mLawStatement.setBackgroundDrawable(getResources().getDrawable(R.drawable.owner_function_selector));
        mLawStatement.setCompoundDrawablesWithIntrinsicBounds(null, null,
            getResources().getDrawable(R.drawable.arrow_next), null);
        mJsBridge.setTextColor(getResources().getColor(R.color.textcolor04));
        mJsBridge.setBackgroundDrawable(getResources().getDrawable(R.drawable.owner_function_selector));
        mJsBridge.setCompoundDrawablesWithIntrinsicBounds(null, null,
            getResources().getDrawable(R.drawable.arrow_next), null);
        mAudioTest.setTextColor(getResources().getColor(R.color.textcolor04));
        mAudioTest.setBackgroundDrawable(getResources().getDrawable(R.drawable.owner_function_selector));
        mAudioTest.setCompoundDrawablesWithIntrinsicBounds(null, null,
            getResources().getDrawable(R.drawable.arrow_next), null);
    }

    @Override
    public void onClick(View v) {
        // Built on every tap, but only the four text rows that add a page code start it.
        Intent intent = new Intent(mActivity, OwnerSubDetailAboutActivity.class);
        switch (v.getId()) {
            case R.id.owner_setup_about_logo:
                if (mClickCount > mClickMaxCount) {
                    mClickCount = 0;
                    mClickTime = System.currentTimeMillis();
                    break;
                }
                // A tap within 500 ms of the previous logo tap counts; a slower one resets the
                // count to 0. The first tap only starts the timer, and six quick taps after it
                // toggle the mode. After the 3rd, 4th and 5th quick taps, the hint says 3, 2 and 1
                // more taps are needed.
                long time = System.currentTimeMillis() - mClickTime;
                if (time < 500) {
                    mClickCount++;
                    if (mClickCount >= mClickMaxCount) {
                        // Reads the stored flag and writes its negation, so each completed
                        // sequence flips the mode; the toast reports the new state.
                        boolean isDebug = OwnerSpHelper.getDevDebugMode(getActivity());
                        OwnerSpHelper.setDevDebugMode(!isDebug, getActivity());
                        Toast.makeText(
                            getActivity(),
                            !isDebug ? getString(R.string.setting_about_open_debug_mode_in_setting)
                                : getString(R.string.setting_about_close_debug_mode_in_setting), 100).show();
                        // Resetting the count lets a new sequence start; mClickTime is not updated
                        // on this path.
                        mClickCount = 0;
                        break;
                    } else {
                        String info;
                        // The hint text depends on the current stored mode and tells the user
                        // whether the remaining taps will open or close it.
                        if (OwnerSpHelper.getDevDebugMode(getActivity())) {
                            info = getString(R.string.setting_about_close_debug_in_setting);
                        } else {
                            info = getString(R.string.setting_about_open_debug_in_setting);
                        }
                        // Hints appear only once the count is above 2.
                        if (mClickCount > 2) {
                            Toast.makeText(
                                getActivity(),
                                getString(R.string.setting_about_click_needed_in_setting)
                                    + (mClickMaxCount - mClickCount) + info, 100).show();
                        }
                    }
                } else {
                    mClickCount = 0;
                }
                // Each counted or reset tap restarts the 500 ms window from now.
                mClickTime = System.currentTimeMillis();
                break;
            case R.id.owner_setup_about_copyright:
                // Unlike the logo, a slow tap here still increments the count. From a fresh start,
                // the first tap gives 1, and a tap within 500 ms after it gives 2, which shows the
                // channel value and package build time. A count above 2 on entry resets to 0.
                if (mCopyrightClickCount > 2) {
                    mCopyrightClickCount = 0;
                    mCopyrightClickTime = System.currentTimeMillis();
                    break;
                }
                time = System.currentTimeMillis() - mCopyrightClickTime;
                if (time < 500) {
                    mCopyrightClickCount++;
                    if (mCopyrightClickCount >= 2) {
                        String ums = AHBaseApplication.getInstance().getUMSChannelValue();
                        String buildTime = AHClientConfig.getInstance().getDevelopPackTime();
                        Toast.makeText(getActivity(), ums + " " + buildTime, Toast.LENGTH_SHORT).show();
                        // Leaves mCopyrightClickTime unchanged, so the next tap is timed from the
                        // tap before the toast.
                        break;
                    }
                } else {
                    mCopyrightClickCount++;
                }
                mCopyrightClickTime = System.currentTimeMillis();
                break;
            case R.id.owner_setup_about_introduction:
                // The page code travels under ARG_PAGETO; OwnerSetUpAboutWebViewFragment reads
                // that key from its activity's intent and maps it to a URL.
                intent.putExtra(OwnerSubDetailAboutActivity.ARG_PAGETO, OwnerSubDetailAboutActivity.ARG_PAGETO_INTRODUCTION);
                startActivity(intent);
                break;
            case R.id.owner_setup_about_lawstatement:
                intent.putExtra(OwnerSubDetailAboutActivity.ARG_PAGETO, OwnerSubDetailAboutActivity.ARG_PAGETO_LAWSTATEMENT);
                startActivity(intent);
                break;
            case R.id.owner_setup_about_privacy:
                intent.putExtra(OwnerSubDetailAboutActivity.ARG_PAGETO, OwnerSubDetailAboutActivity.ARG_PRIVACY_POLICY);
                startActivity(intent);
                break;
            case R.id.owner_setup_about_license:

                intent.putExtra(OwnerSubDetailAboutActivity.ARG_PAGETO, OwnerSubDetailAboutActivity.ARG_PRIVACY_LICENSE);
                startActivity(intent);
                break;
            case R.id.owner_setup_about_jsbridge:
                // If mActivity is null, the tap is ignored.
                if (null != mActivity) {
                    CommBrowserActivity.invoke(mActivity, "http://203.0.113.10:8080/interfaceProject/h5/test.html");
                }
                break;
            case R.id.owner_setup_about_audiotest:
                if (null != mActivity) {
                    CommBrowserActivity.invoke(mActivity, "file:///android_asset/audiotest.html");
                }
                break;
            case R.id.owner_setup_about_plugintest:
                Intent pluginTestIntent = new Intent(Intent.ACTION_VIEW,
                    Uri.parse("autohome://setting/pluginloadtest?processid=-1&no_auto_close=1"));
                // The two plugin tests differ only in the URI path they view; both are started
                // through IntentHelper with the host activity.
                IntentHelper.startActivity(getActivity(), pluginTestIntent);
                break;
            case R.id.owner_setup_about_newplugintest:
                pluginTestIntent =
                    new Intent(Intent.ACTION_VIEW, Uri
                        .parse("autohome://pluginloadtest?processid=-1&no_auto_close=1"));
                IntentHelper.startActivity(getActivity(), pluginTestIntent);
                break;
            case R.id.owner_setup_about_crashtest:
                // Throws on a new thread, where nothing catches the exception; the timestamp gives
                // each crash a distinct message.
                new Thread(new Runnable() {

                    @Override
                    public void run() {
                        throw new RuntimeException("#" + System.currentTimeMillis() + "#");
                    }
                }).start();
                break;

            case R.id.owner_btn_openUrl:
                // Only non-empty input is opened, and the text goes to the browser as typed, with
                // no URL check.
                if (null != mEditTextUrl && !TextUtils.isEmpty(mEditTextUrl.getText().toString())) {
                    CommBrowserActivity.invoke(mActivity, mEditTextUrl.getText().toString());
                }
                break;

            default:
                break;
        }
    }

}
