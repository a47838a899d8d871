/*
 * Lets the user switch system and personal push notifications on or off and choose a daily push
 * time range. Edits stay in memory until onBackPressed finds a difference and saves them to the
 * server. onAttach loads four stored values into mOldEntity, the working values, and mPreEntity,
 * the baseline; the two switch listeners, sysPushSet, userPushSet and the time popup's confirm
 * button all write into mOldEntity. In both entities an allow value of 0 means on and 1 means off,
 * and times are read in hundreds, so 800 shows as 08:00. onBackPressed sends mOldEntity through
 * setSettingServant, which writes the local settings file when the return code is 0; if the
 * request fails, the baseline values are restored.
 */
package com.calbedor.plugin.setting.ui.fragment;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.calbedor.commonlib.view.AHSlipButton;
import com.calbedor.commonlib.view.alert.AHCustomDialog;
import com.calbedor.commonlib.view.alert.AHCustomToast;
import com.calbedor.framework.core.PluginContext;
import com.calbedor.mainlib.business.analysis.UMengHelper;
import com.calbedor.mainlib.business.analysis.UmsAnalytics;
import com.calbedor.mainlib.business.analysis.UmsParams;
import com.calbedor.mainlib.common.bean.CommonResultEntity;
import com.calbedor.mainlib.common.user.UserHelper;
import com.calbedor.mainlib.common.util.LogUtil;
import com.calbedor.mainlib.common.util.ResUtil;
import com.calbedor.mainlib.common.view.BaseFragment;
import com.calbedor.mainlib.common.view.SwitchItemView;
import com.calbedor.mainlib.core.AHBaseApplication;
import com.calbedor.mainlib.utils.GexinConfigData;
import com.calbedor.mainlib.utils.NetUtil;
import com.calbedor.net.core.EDataFrom;
import com.calbedor.net.core.ResponseListener;
import com.calbedor.net.error.AHError;
import com.calbedor.net.error.EErrorType;
import com.calbedor.plugin.setting.R;
import com.calbedor.plugin.setting.bean.GenxinSettingEntity;
import com.calbedor.plugin.setting.servant.SaveSettingServant;
import com.calbedor.plugin.setting.util.SettingVariables;
import com.calbedor.plugin.setting.view.AHPushRemindDialog;
import com.calbedor.plugin.setting.view.AHWheelMain;
import com.calbedor.plugin.setting.view.SettingSwitchItemView;
import com.calbedor.uianalysis.AHUIInjector;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

@SuppressWarnings("deprecation")
public class OwnerSetUpPushFragment extends BaseFragment implements View.OnClickListener, AHSlipButton.OnChangedListener {

    /**
     * Pads the hour to two digits and fixes the minutes at 00, so 8 gives 08:00 and 22 gives
     * 22:00.
     */
    private static final String TIME_FORMAT = "%02d:00";
    // onCreateView 的织入连接点
    private static JoinPoint.StaticPart ajc$tjp_0;
    /**
     * Holds the pending values that the toggles and the time picker edit, and is the entity that
     * onBackPressed sends; despite the name, these are the new values, not the old ones.
     */
    private GenxinSettingEntity mOldEntity;
    private Activity mActivity;
    private View mRootView;
    private PopupWindow mPopupWindow;
    private AHWheelMain mWheelMain;
    private View mDatetimeContainer;
    private View mWheelViewsContainer;
    private View mDatetimeButtonsContainer;

    private TextView mPushStateTitle;
    private View mSystemPush, mPersonalPush;
    private TextView mSystemPushLabel, mPersonalPushLabel;
    private SettingSwitchItemView mSystemSlipButton, mPersonalSlipButton;
    private TextView mPushTimeTitle;
    private View mPushTime;
    private TextView mPushTimeLabel;
    private TextView mPushTimeInfo;
    /**
     * Baseline that onBackPressed compares mOldEntity against, field by field, and copies back
     * from when saving fails.
     */
    private GenxinSettingEntity mPreEntity;
    //确认选择推送时间后置为true，之后不再弹出时间选择
    private boolean flag_time_wheel = false;
    /**
     * Stays 0 when UserHelper has no user, and that 0 is then passed to saveSettings.
     */
    private int mUserId = 0;
    public static final String TAG = "setpush";

    @Override
    public void onAttach(Activity activity) {
        mActivity = activity;
        // Indices as used below: 0 is personal push, 1 is system push, 2 is start time and 3 is
        // end time.
        int[] settings = SettingVariables.getSettingsValue();

        mOldEntity = new GenxinSettingEntity();
        mOldEntity.setAllowPerson(settings[0]);
        mOldEntity.setAllowSystem(settings[1]);
        mOldEntity.setStartTime(settings[2]);
        mOldEntity.setEndTime(settings[3]);
        mOldEntity.setDeviceType(GexinConfigData.getDeviceType());
        // Built from mOldEntity by GenxinSettingEntity.clone, so with no edits the four-field
        // check in onBackPressed finds no change and sends nothing.
        mPreEntity = GenxinSettingEntity.clone(mOldEntity);

        super.onAttach(activity);
    }

    static {
        ajc$preClinit();
    }

    /**
     * Builds the static join point part for onCreateView once, at class load, through the AspectJ
     * Factory; the static block above calls it before any instance exists.
     */
    private static void ajc$preClinit() {
        Factory factory = new Factory("OwnerSetUpPushFragment.java", OwnerSetUpPushFragment.class);
        ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onCreateView",
            "com.calbedor.plugin.setting.ui.fragment.OwnerSetUpPushFragment",
            "android.view.LayoutInflater:android.view.ViewGroup:android.os.Bundle",
            "inflater:container:savedInstanceState", "", "android.view.View"), 138);
    }

    /**
     * Inflates with a null parent, so the container's layout params are not applied. initViews
     * must run after mRootView is assigned, because every view lookup goes through it.
     */
    static final View onCreateView_aroundBody0(OwnerSetUpPushFragment fragment, LayoutInflater inflater,
        ViewGroup container, Bundle savedInstanceState, JoinPoint point) {
        fragment.mRootView = inflater.inflate(R.layout.owner_setup_push, null);
        fragment.initViews();
        return fragment.mRootView;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The join point carries this fragment as both this and target, plus the three original
        // arguments.
        JoinPoint point = Factory.makeJP(ajc$tjp_0, this, this, new Object[] {inflater, container, savedInstanceState});
        AHUIInjector injector = AHUIInjector.aspectOf();
        // The array follows the same order as the parameters of onCreateView_aroundBody0:
        // fragment, inflater, container, bundle, join point.
        Object[] args = {this, inflater, container, savedInstanceState, point};
        // The view is whatever aroundAllFragmentCreateView returns, cast to View.
        return (View)injector.aroundAllFragmentCreateView(
            new OwnerSetUpPushFragment$AjcClosure1(args).linkClosureAndJoinPoint(69648));
    }

    /**
     * Binds both switches and the time row to the current settings and attaches their listeners.
     * It also hides the host activity's bottom bar and reads the user id. It needs onAttach to
     * have filled mOldEntity first.
     */
    private void initViews() {
        //推送状态的title
        mPushStateTitle = mRootView.findViewById(R.id.owner_setup_push_state_title);
        mSystemPush = mRootView.findViewById(R.id.owner_setup_push_sysmsg);
        mSystemPush.setEnabled(true);
        //系统推送
        mSystemPush.setClickable(true);
        mSystemPushLabel = mRootView.findViewById(R.id.owner_setup_push_sysmsg_label);
        mSystemSlipButton = mRootView.findViewById(R.id.owner_setup_push_sysmsg_slipbtn);
        // Checked when mode_noti_sys_msg is 0, the same 0-means-on convention as the entities.
        mSystemSlipButton.setChecked(AHBaseApplication.getInstance().mode_noti_sys_msg == 0);

        Log.i(TAG, "AHBaseApplication.getInstance().mode_noti_sys_msg == 0---->>>" + (AHBaseApplication.getInstance().mode_noti_sys_msg == 0));
        mSystemSlipButton.setOnSwitchChangeListener(new SwitchItemView.OnSwitchChangeListener() {
            @Override
            public void onSwitch(CompoundButton button, final boolean flag) {
                //没网络设置不了推送开关
                if (!NetUtil.CheckNetState()) {
                    // With no network, the switch snaps back to the saved state in mOldEntity, so
                    // the visible state never differs from what would be sent.
                    mSystemSlipButton.setEnabled(true);
                    mSystemPush.setClickable(true);
                    mSystemSlipButton.setChecked((mOldEntity.getAllowSystem() == 0));
                    AHCustomToast.makeTextShow(PluginContext.getInstance().getContext(), Toast.LENGTH_SHORT, "当前网络不可用，请检查网络");
                    return;
                }
                Log.i(TAG, "mSystemSlipButton setOnSwitchChangeListener flag:" + flag);
                // Turning the switch off needs confirmation in a dialog; turning it on applies
                // immediately in the else branch.
                if (!flag) {
                    //关系类型的名称相同，但是向服务端发送请求的参数不同1代表开 2代表关
                    UmsParams params = new UmsParams();
                    params.put("userid", "" + UmsAnalytics.getUserId(), 1);
                    // Here flag is false, so typeid is always sent as "2".
                    params.put("typeid", "" + (flag ? 1 : 2), 2);
                    UmsAnalytics.postEventWithParams("user_app_sys_info", params);
                    // Type "1" is passed for the system switch and "2" for the personal switch;
                    // only confirming calls sysPushSet.
                    showPushSwitchDialog("1", new AHPushRemindDialog.OnDialogButtonClickListener() {
                        @Override
                        public void onConfirmClick() {
                            sysPushSet(flag);
                        }

                        @Override
                        public void onCancleClick() {
                            // Cancelling or closing the dialog puts the switch back on and leaves
                            // mOldEntity unchanged.
                            mSystemSlipButton.setEnabled(true);
                            mSystemSlipButton.setChecked(true);
                            mSystemPush.setClickable(true);
                        }

                        @Override
                        public void onClose() {
                            mSystemSlipButton.setEnabled(true);
                            mSystemSlipButton.setChecked(true);
                            mSystemPush.setClickable(true);
                        }
                    });


                } else {
                    //关系类型的名称相同，但是向服务端发送请求的参数不同1代表开 2代表关
                    UmsParams params = new UmsParams();
                    params.put("userid", "" + UmsAnalytics.getUserId(), 1);
                    // Here flag is true, so typeid is always "1".
                    params.put("typeid", "" + (flag ? 1 : 2), 2);
                    UmsAnalytics.postEventWithParams("user_app_sys_info", params);
                    sysPushSet(flag);
                }
            }
        });

        mRootView.findViewById(R.id.owner_setup_push_personmsg).setClickable(true);
        mPersonalPush = mRootView.findViewById(R.id.owner_setup_push_personmsg);
        mPersonalPush.setEnabled(true);
        mPersonalPush.setClickable(true);
        mPersonalPushLabel = mRootView.findViewById(R.id.owner_setup_push_personmsg_label);
        mPersonalSlipButton = mRootView.findViewById(R.id.owner_setup_push_personmsg_slipbtn);

        Log.i(TAG, "AHBaseApplication.getInstance().mode_noti_user_msg == 0---->>>" + (AHBaseApplication.getInstance().mode_noti_user_msg == 0));
        // Checked when mode_noti_user_msg is 0.
        mPersonalSlipButton.setChecked(AHBaseApplication.getInstance().mode_noti_user_msg == 0);

        mPersonalSlipButton.setOnSwitchChangeListener(new SwitchItemView.OnSwitchChangeListener() {
            @Override
            public void onSwitch(CompoundButton button, final boolean flag) {
                //没有网络
                if (!NetUtil.CheckNetState()) {
                    mPersonalSlipButton.setClickable(true);
                    mPersonalSlipButton.setEnabled(true);
                    // Restores the personal switch from mOldEntity when there is no network, as
                    // the system switch does.
                    mPersonalSlipButton.setChecked((mOldEntity.getAllowPerson() == 0));
                    AHCustomToast.makeTextShow(PluginContext.getInstance().getContext(), Toast.LENGTH_SHORT, "当前网络不可用，请检查网络");
                    return;
                }
                // Same confirm-before-off rule as the system switch, sending analytics event
                // user_app_owner_info and dialog type "2".
                if (!flag) {
                    //关系类型的名称相同，但是向服务端发送请求的参数不同1代表开 2代表关
                    UmsParams params = new UmsParams();
                    params.put("userid", "" + UmsAnalytics.getUserId(), 1);
                    params.put("typeid", "" + (flag ? 1 : 2), 2);
                    UmsAnalytics.postEventWithParams("user_app_owner_info", params);
                    showPushSwitchDialog("2", new AHPushRemindDialog.OnDialogButtonClickListener() {
                        @Override
                        public void onConfirmClick() {
                            userPushSet(flag);
                        }

                        @Override
                        public void onCancleClick() {
                            mPersonalSlipButton.setEnabled(true);
                            mPersonalSlipButton.setChecked(true);
                            mPersonalPush.setClickable(true);
                        }

                        @Override
                        public void onClose() {
                            mPersonalSlipButton.setEnabled(true);
                            mPersonalSlipButton.setChecked(true);
                            mPersonalPush.setClickable(true);
                        }
                    });

                } else {
                    //关系类型的名称相同，但是向服务端发送请求的参数不同1代表开 2代表关
                    UmsParams params = new UmsParams();
                    params.put("userid", "" + UmsAnalytics.getUserId(), 1);
                    params.put("typeid", "" + (flag ? 1 : 2), 2);
                    UmsAnalytics.postEventWithParams("user_app_owner_info", params);
                    userPushSet(flag);
                }
            }
        });
        //推送时间的title
        mPushTimeTitle = mRootView.findViewById(R.id.owner_setup_push_time_title);
        mPushTime = mRootView.findViewById(R.id.owner_setup_push_time);
        mPushTime.setOnClickListener(this);
        mPushTimeLabel = mRootView.findViewById(R.id.owner_setup_push_time_label);
        mPushTimeInfo = mRootView.findViewById(R.id.owner_setup_push_time_info);
        // With a start of 800 and an end of 2200, this shows 每日:08:00 - 22:00.
        mPushTimeInfo.setText(formatTime(mOldEntity.getStartTime(), mOldEntity.getEndTime()));


        //设置界面没有发表话题
        RelativeLayout ownerSubDetailMainBottom = getActivity().findViewById(R.id.ownersubdetail_main_bottom);
        TextView ownerSubDetailMainBottomSeg = getActivity().findViewById(R.id.ownersubdetail_main_bottom_seg);
        ownerSubDetailMainBottom.setVisibility(View.GONE);
        ownerSubDetailMainBottomSeg.setVisibility(View.GONE);

        if (UserHelper.getUser() != null) {
            mUserId = UserHelper.getUser().getUserId();
        }
    }

    /**
     * 如果系统推送和个人推送 全都关闭，则弹dialog提示
     *
     * @param sysPush    系统推送是否开启
     * @param personPush 个人推送是否开启
     */
    private void checkAndTipsUserCloseSystemPush(boolean sysPush, boolean personPush) {
        // The tip appears only when both switches end up off; if either one is on, nothing is
        // shown.
        if (sysPush || personPush) {
            return;
        }

        Activity activity = getActivity();
        // Skips the dialog when the fragment is detached or its activity is closing, because the
        // dialog needs a live activity.
        if (activity == null || activity.isFinishing()) {
            return;
        }

        AHCustomDialog.showOKDialog(activity, "温馨提示", "您可以前往\n“系统设置”-“应用管理”-“汽车之家”\n页面中关闭应用的系统通知开关", "我知道了", null);

    }

    /**
     * Applies a system-switch change: stores 0 for on or 1 for off in mOldEntity, syncs the
     * switch, checks the both-off tip, then logs a UMeng count. Nothing is sent to the server
     * here.
     */
    private void sysPushSet(boolean flag) {
        Log.i(TAG, "sysPushSet-------------->>>" + flag + " sysSet:" + mOldEntity.getAllowSystem() + " useSet:" + mOldEntity.getAllowPerson());
        mOldEntity.setAllowSystem((flag ? 0 : 1));
        mSystemSlipButton.setChecked(flag);
        // Uses the two switches' current checked states rather than the entity, so the personal
        // switch's on-screen state counts too.
        checkAndTipsUserCloseSystemPush(mSystemSlipButton.isChecked(), mPersonalSlipButton.isChecked());
        if (flag) {
            UMengHelper.addUMengCount("v400_userCenter_setting", "个人中心-设置-推送设置系统消息-开");
        } else {
            UMengHelper.addUMengCount("v400_userCenter_setting", "个人中心-设置-推送设置系统消息-关");
        }
    }

    /**
     * Personal-push counterpart of sysPushSet, writing allowPerson with the same 0-on, 1-off
     * mapping.
     */
    private void userPushSet(boolean flag) {
        //1为关
        LogUtil.i(TAG, "userPushSet---------->>>" + flag + " sysSet:" + mOldEntity.getAllowSystem() + " useSet:" + mOldEntity.getAllowPerson());
        mOldEntity.setAllowPerson((flag ? 0 : 1));
        mPersonalSlipButton.setChecked(flag);
        checkAndTipsUserCloseSystemPush(mSystemSlipButton.isChecked(), mPersonalSlipButton.isChecked());
        if (flag) {
            UMengHelper.addUMengCount("v400_userCenter_setting", "个人中心-设置-推送设置个人消息-开");
        } else {
            UMengHelper.addUMengCount("v400_userCenter_setting", "个人中心-设置-推送设置个人消息-关");
        }
    }

    /**
     * Reapplies theme colours and selector backgrounds to every row and title, then to the popup
     * if it has been built.
     */
    private void changeBgColorAndDrawable() {
        mRootView.setBackgroundColor(getResources().getColor(R.color.bgcolor03));
        mPushStateTitle.setTextColor(getResources().getColor(R.color.textcolor03));
        mSystemPush.setBackgroundDrawable(mActivity.getResources().getDrawable(R.drawable.owner_function_selector));
        mSystemPushLabel.setTextColor(getResources().getColor(R.color.textcolor04));
        mPersonalPush.setBackgroundDrawable(mActivity.getResources().getDrawable(R.drawable.owner_function_selector));
        mPersonalPushLabel.setTextColor(getResources().getColor(R.color.textcolor04));
        mPushTimeTitle.setTextColor(getResources().getColor(R.color.textcolor03));
        mPushTime.setBackgroundDrawable(mActivity.getResources().getDrawable(R.drawable.owner_function_selector));
        mPushTimeLabel.setTextColor(getResources().getColor(R.color.textcolor04));
        mPushTimeInfo.setTextColor(getResources().getColor(R.color.textcolor01));

        //popupWindow
        changeBgColorAndDrawableForPopupWindow();
    }

    /**
     * Public entry point for a skin change; it just reapplies the colours.
     */
    public void onSkinChangedFragment() {
        changeBgColorAndDrawable();
    }

    /**
     * Does nothing; the switches report their changes through the OnSwitchChangeListener callbacks
     * set in initViews.
     */
    @Override
    public void OnChanged(String strName, boolean CheckState) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            //推送接收时间选择
            case R.id.owner_setup_push_time:
                // Once a time has been confirmed, tapping the row no longer opens the picker.
                if (!flag_time_wheel) {
                    UMengHelper.addUMengCount("v400_userCenter_setting", "个人中心-设置-推送设置推送接收时间");
                    showPopupWindow();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Integer division keeps only the hour, so 830 becomes 8 and is shown as 08:00.
     */
    private String formatTime(int startTime, int endTime) {
        return new StringBuffer("每日:").append(String.format(TIME_FORMAT, startTime / 100)).append(" - ").append(String.format(TIME_FORMAT, endTime / 100)).toString();
    }

    /**
     * Builds the popup on first use, then reseeds the wheels from mOldEntity each time it opens,
     * so scrolling that was cancelled is discarded.
     */
    private synchronized void showPopupWindow() {
        if (mPopupWindow == null) {
            initPopupWindow();
        }
        mWheelMain.initDateTimePicker(mOldEntity.getStartTime() / 100, mOldEntity.getEndTime() / 100);
        mPopupWindow.showAtLocation(mRootView, Gravity.BOTTOM, 0, 0);
    }

    private void initPopupWindow() {
        mDatetimeContainer = mActivity.getLayoutInflater().inflate(R.layout.owner_setup_push_datetime, null, false);
        mDatetimeButtonsContainer = mDatetimeContainer.findViewById(R.id.datetime_buttons_container);
        mWheelViewsContainer = mDatetimeContainer.findViewById(R.id.datetime_wheelviews_container);
        // Created with focusable set to false, then made focusable on the next lines so the
        // container can receive the back key.
        mPopupWindow = new PopupWindow(mDatetimeContainer, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, false);
        // The empty background drawable, together with outside-touchable, lets a tap outside the
        // popup dismiss it.
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.setFocusable(true);

        mDatetimeContainer.setFocusable(true);
        mDatetimeContainer.setFocusableInTouchMode(true);
        // Dismisses the popup on the down event of the back key; returning false leaves the event
        // unconsumed for other handlers.
        mDatetimeContainer.setOnKeyListener(new View.OnKeyListener() {

            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        mPopupWindow.dismiss();
                    }
                }
                return false;
            }
        });

        // The wheel controller is created over the inflated container and seeded with the current
        // hours.
        mWheelMain = new AHWheelMain(mDatetimeContainer, getActivity());
        mWheelMain.initDateTimePicker(mOldEntity.getStartTime() / 100, mOldEntity.getEndTime() / 100);
        mDatetimeContainer.findViewById(R.id.datetime_button_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel does not set flag_time_wheel, so the picker can be opened again after
                // cancelling.
                mPopupWindow.dismiss();
            }
        });

        mDatetimeContainer.findViewById(R.id.datetime_button_sure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //wheel隐藏
                flag_time_wheel = true;

                // Spaces are stripped before parsing; if any non-digit remains, Integer.parseInt
                // throws NumberFormatException and nothing is stored or dismissed.
                String startTime = mWheelMain.getStartTime().replaceAll(" ", "");
                String endTime = mWheelMain.getEndTime().replaceAll(" ", "");
                mOldEntity.setStartTime(Integer.parseInt(startTime));
                // Only mOldEntity changes here; the new range reaches the server when
                // onBackPressed runs.
                mOldEntity.setEndTime(Integer.parseInt(endTime));

                mPushTimeInfo.setText(formatTime(mOldEntity.getStartTime(), mOldEntity.getEndTime()));
                mPopupWindow.dismiss();
            }
        });

        // Applies the current skin at build time, since changeBgColorAndDrawable skips the popup
        // until it exists.
        changeBgColorAndDrawableForPopupWindow();
    }

    private void changeBgColorAndDrawableForPopupWindow() {
        // The popup views exist only after initPopupWindow, so a skin change made earlier is a
        // no-op here.
        if (mPopupWindow != null) {
            mDatetimeContainer.setBackgroundColor(ResUtil.getColor(getActivity(), "ahlib_bgcolor02"));
            mDatetimeButtonsContainer.setBackgroundColor(ResUtil.getColor(getActivity(), "ahlib_bgcolor05"));
            mWheelViewsContainer.setBackgroundColor(ResUtil.getColor(getActivity(), "ahlib_bgcolor01"));
            mWheelMain.changeBgColorAndDrawable();
        }
    }

    /**
     * Chooses a toast text from the error: the five listed network, timeout, server, parse and
     * unknown types all give the generic network message; otherwise the server's message is shown
     * with a prefix, or a fallback text if that message is empty.
     */
    public void commmonFailedTips(AHError exception) {
        String showMsg;
        if (exception.errorType.compareTo(EErrorType.NET_NATIVE_NETWORK_ERROR) == 0
                || exception.errorType.compareTo(EErrorType.NET_NATIVE_TIMEOUT_ERROR) == 0
                || exception.errorType.compareTo(EErrorType.NET_SERVER_ERROR) == 0
                || exception.errorType.compareTo(EErrorType.NET_PARSE_ERROR) == 0
                || exception.errorType.compareTo(EErrorType.NET_UNKNOWN_ERROR) == 0) {
            showMsg = "当前网络不可用，请检查网络设置";
        } else {
            if (!TextUtils.isEmpty(exception.errorMsg)) {
                showMsg = "推送设置，" + exception.errorMsg;
            } else {
                showMsg = "由于网络异常，推送设置未保存成功，请重新操作";
            }
        }
        if (!TextUtils.isEmpty(showMsg)) {
            AHCustomToast.makeTextShow(PluginContext.getInstance().getContext(), Toast.LENGTH_SHORT, showMsg);
        }
    }

    /**
     * Sends settings for mUserId through SaveSettingServant. With null settings nothing is sent
     * and responseListener is never called.
     */
    private void setSettingServant(final GenxinSettingEntity settings, final ResponseListener<CommonResultEntity> responseListener) {

        if (settings != null) {
            LogUtil.d(TAG, "setSettingServant pushType:" + settings.getDeviceType() + " hasToken:" + (settings.getDeviceToken() != null));
            SaveSettingServant servant = new SaveSettingServant();
            servant.saveSettings(mUserId, settings, new ResponseListener<CommonResultEntity>() {

                @Override
                public void onReceiveData(CommonResultEntity data, EDataFrom dataFrom, Object tag) {
                    LogUtil.d(TAG, "onReceiveData data:" + data);
                    if (data != null) {
                        int returnCode = data.getReturnCode();
                        // Only return code 0 writes the settings to the local file; any other code
                        // shows the server's message and leaves the file as it was.
                        if (returnCode == 0) {
                            SettingVariables.writeGexinSettingFile(PluginContext.getInstance().getContext(), settings);
                        } else {
                            Toast.makeText(mActivity, data.getMessage(), Toast.LENGTH_SHORT).show();
                        }

                    }
                    // The caller's listener runs after this handling, and it runs even when data
                    // is null.
                    if (responseListener != null) {
                        responseListener.onReceiveData(data, dataFrom, tag);
                    }
                }

                @Override
                public void onFailure(AHError error, Object tag) {
                    LogUtil.d(TAG, "onFailure errorMsg:" + error.errorMsg);
                    // The toast is shown before the caller's listener gets the failure, so the
                    // caller only needs to roll back state.
                    commmonFailedTips(error);
                    if (responseListener != null) {
                        responseListener.onFailure(error, tag);
                    }
                    LogUtil.e(error.errorcode + error.errorMsg);
                }
            });
        }
    }

    private void showPushSwitchDialog(String type, AHPushRemindDialog.OnDialogButtonClickListener listener) {

        // If this returns early, the listener never runs, so no branch of the dialog callback is
        // reached.
        if (!NetUtil.CheckNetState()) {
            return;
        }

        if (mActivity == null || mActivity.isFinishing()) {
            return;
        }

        AHPushRemindDialog dialog = new AHPushRemindDialog(mActivity, R.style.remind_dialog, type, listener);
        // Touching outside does not dismiss it, so the only ways out are the dialog's confirm,
        // cancel or close actions.
        dialog.setCanceledOnTouchOutside(false);
        // Any error thrown while showing the dialog is printed and swallowed.
        try {
            dialog.show();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Public hook for the back key that saves only if something changed. It returns at once if
     * onAttach never ran and left the entities null.
     */
    public void onBackPressed() {
        if (mOldEntity == null || mPreEntity == null) {
            return;
        }

        int userPush = mOldEntity.getAllowPerson();
        int sysPush = mOldEntity.getAllowSystem();
        int startTime = mOldEntity.getStartTime();
        int endTime = mOldEntity.getEndTime();

        LogUtil.e(TAG, "onBackPressed sysSet:" + sysPush + " userSet:" + userPush + " startTime:" + startTime + " endTime:" + endTime);

        // Example: if the system switch was turned off, allowSystem goes from 0 to 1, the first
        // test differs, and one request carries all four values.
        if (mPreEntity.getAllowSystem() != mOldEntity.getAllowSystem()
                || mPreEntity.getAllowPerson() != mOldEntity.getAllowPerson()
                || mPreEntity.getStartTime() != mOldEntity.getStartTime()
                || mPreEntity.getEndTime() != mOldEntity.getEndTime()) {
            setSettingServant(mOldEntity, new ResponseListener<CommonResultEntity>() {

                @Override
                public void onReceiveData(CommonResultEntity commonResultEntity, EDataFrom eDataFrom, Object o) {
                    // A nonzero return code has already shown the server's message; only code 0 saved.
                    if (commonResultEntity != null && commonResultEntity.getReturnCode() == 0) {
                        AHCustomToast.makeTextShow(PluginContext.getInstance().getContext(), Toast.LENGTH_SHORT, "推送设置保存成功");
                    }
                }

                @Override
                public void onFailure(AHError error, Object tag) {
                    // After the parent handling, the system and personal values in mOldEntity and
                    // both switches are restored from mPreEntity.
                    super.onFailure(error, tag);
                    mOldEntity.setAllowSystem(mPreEntity.getAllowSystem());
                    mSystemSlipButton.setChecked(mPreEntity.getAllowSystem() == 0);
                    mOldEntity.setAllowPerson(mPreEntity.getAllowPerson());
                    mPersonalSlipButton.setChecked(mPreEntity.getAllowPerson() == 0);
                    // The start and end times are reset as well, so a later back press sees no
                    // difference unless the user edits again.
                    mOldEntity.setStartTime(mPreEntity.getStartTime());
                    mOldEntity.setEndTime(mPreEntity.getEndTime());
                }
            });
        }

    }
}
