/*
 * Drives the settings screen: it inflates one layout, binds each switch row to a stored preference
 * or server setting, opens sub-pages on row clicks, and sends an analytics event with a numeric
 * type id for most interactions. onCreate records the user id, and the create-view body loads the
 * private-letter state from a content provider before initViews builds the rows, so that switch
 * starts in the right position. The stranger private-letter switch posts to the server, then
 * writes the local provider only on success and reverts otherwise. Cache size is computed by
 * loadData between LoadDataBegin and LoadDataFinish, and cache clearing runs in an AsyncTask after
 * a confirmation dialog.
 */
package com.calbedor.plugin.setting.ui.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.Toast;

import com.calbedor.ahai.floatingball.WakeUpUtil;
import com.calbedor.ahcrashanalysis.tracer.VisitPathTracer;
import com.calbedor.commonlib.view.AHSlipButton;
import com.calbedor.commonlib.view.alert.AHCustomDialog;
import com.calbedor.commonlib.view.alert.AHCustomToast;
import com.calbedor.framework.core.PluginContext;
import com.calbedor.mainlib.business.analysis.UMengHelper;
import com.calbedor.mainlib.business.analysis.UmsAnalytics;
import com.calbedor.mainlib.business.analysis.UmsParams;
import com.calbedor.mainlib.business.cardbox.nonoperate.bean.Result;
import com.calbedor.mainlib.business.db.SpHelper;
import com.calbedor.mainlib.business.sdk.SdkUtil;
import com.calbedor.mainlib.common.helper.PluginDataHelper;
import com.calbedor.mainlib.common.net.ApiException;
import com.calbedor.mainlib.common.net.ServantUtils;
import com.calbedor.mainlib.common.user.UserHelper;
import com.calbedor.mainlib.common.util.ARUtil;
import com.calbedor.mainlib.common.util.IntentHelper;
import com.calbedor.mainlib.common.util.LogUtil;
import com.calbedor.mainlib.common.util.ResUtil;
import com.calbedor.mainlib.common.view.BaseFragment;
import com.calbedor.mainlib.common.view.FontSizeItemView;
import com.calbedor.mainlib.common.view.SwitchItemView;
import com.calbedor.mainlib.utils.CheckUtil;
import com.calbedor.mainlib.utils.DiskUtil;
import com.calbedor.mainlib.utils.SysUtil;
import com.calbedor.net.core.EDataFrom;
import com.calbedor.net.core.ResponseListener;
import com.calbedor.net.error.AHError;
import com.calbedor.net.error.EErrorType;
import com.calbedor.plugin.setting.R;
import com.calbedor.plugin.setting.constant.OwnerConstant;
import com.calbedor.plugin.setting.servant.ArticleRecommendServant;
import com.calbedor.plugin.setting.servant.PrivateLetterServant;
import com.calbedor.plugin.setting.storage.OwnerSpHelper;
import com.calbedor.plugin.setting.ui.activity.OwnerSubDetailActivity;
import com.calbedor.plugin.setting.ui.activity.SettingVideoInfoActivity;
import com.calbedor.plugin.setting.util.GetFileSizeUtil;
import com.calbedor.plugin.setting.util.OwnerUmsParam;
import com.calbedor.plugin.setting.util.SchemeInvokeUtil;
import com.calbedor.plugin.setting.view.SettingSwitchItemView;
import com.calbedor.tv.danmaku.ijk.media.player.cache.VideoCacheManager;
import com.calbedor.uianalysis.AHUIInjector;
import com.calbedor.videoplayer.utils.VideoDefinitionSPreferences;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;
import org.json.JSONObject;

/**
 * 设置页主页面
 *
 */

public class OwnerSetUpFragment extends BaseFragment implements
        View.OnClickListener,
        AHSlipButton.OnChangedListener {

	/**
	 * Inflated in onCreateView; every findViewById in initViews and changeBgColorAndDrawable goes
	 * through it, so those methods only work after the view has been created.
	 */
	private View mRootView;
	/**
	 * Assigned in onActivityCreated and null before it; intents, dialogs, toasts and the cache
	 * task all use it, so they depend on the fragment being attached.
	 */
	private Activity mActivity;

	private TextView mShare;
	private TextView mBind;
	private TextView mBlacklist;
	private TextView mPush;
	private View mFontSize;
	private TextView mFontSizeLabel;

	private View mPicture;
	private TextView mPictureLabel;

	private View mSkin;
	private TextView mSkinLabel;

	private View mHighPic;
	private TextView mHighPicLabel;
	private TextView mHighPicSubLabel;

	private View mCache;
	private TextView mCacheLabel;
	private TextView mCacheInfo;

	private TextView mSuggestion;
	private TextView mCheckVersion;
	private TextView mAbout;
	private TextView mGrade;
	private TextView mTvVideoInfo;

	private SwitchItemView mPictureSlipButton;       // 小图模式
	private SwitchItemView mSkinSlipButton;          // 皮肤模式
	private SwitchItemView mAutoSetupSkinButton;     //自动夜间切换
	private SwitchItemView mHighPicSlipButton;		//高清模式
	private SwitchItemView mForumAbstractButton;     //论坛摘要模式
	private SwitchItemView mRecommendButton;		// 文章推荐模式
	private SettingSwitchItemView mStrangerPrivateLetterSlipbtnButton;     // 陌生人私信
	/**
	 * Assigned only when the voice wake-up row is shown in initViews, and stays null otherwise.
	 */
	private SettingSwitchItemView mStrangerBaiduWakeupSlipbtnButton;
	private SettingSwitchItemView mStrangerSmallWindowSlipbtnButton;

	/**
	 * Its type indices 0/1/2 do not equal the stored font values; initViews maps stored 2→0, 0→1
	 * and 1→2, and the change listener applies the reverse mapping.
	 */
	private FontSizeItemView vFontSizeSetting;

	private View mLoginout;
	private View mLoginoutLayout;
	private View mBindlayout, mBlacklist_layout;
	/**
	 * Divider views found in initViews and recoloured one by one in changeBgColorAndDrawable
	 * whenever the skin changes.
	 */
	private TextView line1, line2, line3, line4, line5, line6;
	private TextView line7, line8, line9, line10, line11, line12;
	private TextView line13, line14, line15, line16, line17;
	/**
	 * Volatile so a value written by loadData is visible to LoadDataFinish if they run on
	 * different threads; it holds an empty string when the calculation throws or the total is
	 * zero.
	 */
	private volatile String mCacheSize = "";

	/**
	 * 3 means strangers may send letters (switch on) and 2 means they may not; 0 is the fallback
	 * when the provider gives no usable answer.
	 */
	private int mPrivateLetterState;// 用户私信隐私设置状态

	/**
	 * Captured once in onCreate and used for the page-view and logout events, while click events
	 * read UmsAnalytics.getUserId() again on each call.
	 */
	private int userId = 0;

	/**
	 * Static join point descriptors built once in the static initializer and reused on every
	 * lifecycle call, so only the per-call JoinPoint objects are allocated at runtime.
	 */
	private static JoinPoint.StaticPart JOIN_POINT_ON_CREATE;
	private static JoinPoint.StaticPart JOIN_POINT_ON_CREATE_VIEW;
	private static JoinPoint.StaticPart JOIN_POINT_ON_RESUME;

	static {
		initJoinPoints();
	}

	/**
	 * Describes the three lifecycle methods by modifier, name, declaring type, parameter types and
	 * names, and return type, in the colon-separated form the AspectJ Factory expects.
	 */
	private static void initJoinPoints() {
		Factory factory = new Factory("OwnerSetUpFragment.java", OwnerSetUpFragment.class);
		JOIN_POINT_ON_CREATE = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onCreate", "com.calbedor.plugin.setting.ui.fragment.OwnerSetUpFragment", "android.os.Bundle", "savedInstanceState", "", "void"), 160);
		JOIN_POINT_ON_CREATE_VIEW = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onCreateView", "com.calbedor.plugin.setting.ui.fragment.OwnerSetUpFragment", "android.view.LayoutInflater:android.view.ViewGroup:android.os.Bundle", "inflater:container:savedInstanceState", "", "android.view.View"), 167);
		JOIN_POINT_ON_RESUME = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onResume", "com.calbedor.plugin.setting.ui.fragment.OwnerSetUpFragment", "", "", "", "void"), 491);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The visit-path tracer receives the join point before super.onCreate, so it sees the
		// fragment being created ahead of any base-class work.
		JoinPoint point = Factory.makeJP(JOIN_POINT_ON_CREATE, this, this, savedInstanceState);
		VisitPathTracer.aspectOf().onFragmentCreateBefore(point);
		super.onCreate(savedInstanceState);
		// Read once here; a later login or logout does not change this value for the lifetime of
		// the fragment.
		userId = UmsAnalytics.getUserId();
	}

	@SuppressLint("InflateParams")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The join point carries this fragment and all three arguments, so the around advice can
		// inspect them.
		JoinPoint point = Factory.makeJP(JOIN_POINT_ON_CREATE_VIEW, this, this, new Object[] { inflater, container, savedInstanceState });
		// The closure holds the fragment, the arguments and the join point, and is handed to the
		// UI injector's around advice; whatever view the advice returns becomes the fragment's
		// view.
		return (View) AHUIInjector.aspectOf().aroundAllFragmentCreateView(new OwnerSetUpFragment$AjcClosure1(new Object[] { this, inflater, container, savedInstanceState, point }).linkClosureAndJoinPoint(69648));
	}

	/**
	 * Builds the view: inflate, set the base-class flag openThread, then initData before
	 * initViews, because initViews reads mPrivateLetterState to set the private-letter switch.
	 */
	static final View onCreateView_aroundBody0(OwnerSetUpFragment fragment, LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState, JoinPoint joinPoint) {
		// Inflating with a null parent, which the InflateParams suppression acknowledges, means no
		// layout parameters from a container are applied to the root.
		fragment.mRootView = inflater.inflate(R.layout.owner_setup, null);
		fragment.openThread = true;
		fragment.initData();
		fragment.initViews();
		return fragment.mRootView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		// Stored before super.onActivityCreated so that anything the base class triggers there
		// already sees a non-null mActivity.
		mActivity = getActivity();
		super.onActivityCreated(savedInstanceState);
	}
	
	/**
	 * 设置设置项
	 */
	private void initViews() {
		/**账号绑定页*/
		mBind = mRootView.findViewById(R.id.owner_setup_bind);
		// This row is only shown to logged-in users; the same listener is attached again further
		// down when a user object exists.
		mBind.setOnClickListener(this);
		mBind.setVisibility(UserHelper.isLogin() ? View.VISIBLE : View.GONE);

		/**分享页*/
		mShare = mRootView.findViewById(R.id.owner_setup_share);

		// Clicks are forwarded to mShareListener, which the host sets through setShareListener;
		// nothing happens if none was set.
		mShare.setOnClickListener(this);

		/**消息推送页*/
		mBlacklist = mRootView.findViewById(R.id.owner_setup_blacklist);
		// Found here, but its click listener is only attached later when UserHelper.getUser()
		// returns a user.
		mPush = mRootView.findViewById(R.id.owner_setup_push);
		mPush.setOnClickListener(this);

		mPicture = mRootView.findViewById(R.id.owner_setup_picture);
		mPicture.setOnClickListener(this);
		mPictureLabel = mRootView.findViewById(R.id.owner_setup_picture_label);
		mPictureSlipButton = mRootView.findViewById(R.id.owner_setup_picture_slipbtn);
		// Small-picture mode is stored as an int where 1 means on and 0 means off.
		mPictureSlipButton.setChecked(OwnerSpHelper.getSpMode()==1);
		mPictureSlipButton.setOnSwitchChangeListener(new SwitchItemView.OnSwitchChangeListener() {
			@Override
			public void onSwitch(CompoundButton compoundButton, boolean isChecked) {
				// The preference is written first, then the settings provider URI is notified so
				// observers re-read the new value; typeid 3 marks this switch in analytics.
				OwnerSpHelper.setSpMode(isChecked ? 1 : 0);
				getActivity().getContentResolver().notifyChange(OwnerConstant.PROVIDER_SETTINGS, null);
				createPvParamsForClick(3);
				if (isChecked) {
					UMengHelper.addUMengCount("v400_userCenter_setting", "个人中心-设置-小图模式-开");
				} else {
					UMengHelper.addUMengCount("v400_userCenter_setting", "个人中心-设置-小图模式-关");
				}
			}

		});

		mSkin = mRootView.findViewById(R.id.owner_setup_skin);
		mSkin.setOnClickListener(this);
		mSkinLabel = mRootView.findViewById(R.id.owner_setup_skin_label);
		mSkinSlipButton = mRootView.findViewById(R.id.owner_setup_skin_slipbtn);
		// The listener lives in a field rather than an anonymous class so onSkinChangedFragment
		// can detach and reattach the same instance.
		mSkinSlipButton.setChecked(ResUtil.isNightMode());
		mSkinSlipButton.setOnSwitchChangeListener(mSkinSwitchChangeListener);

		mAutoSetupSkinButton = mRootView.findViewById(R.id.owner_auto_setup_skin_slipbtn);
		// Reflects ResUtil's auto night flag, while the listener writes the change through
		// SpHelper.setAutoSkinMode.
		mAutoSetupSkinButton.setChecked(ResUtil.isAutoNightMode());
		mAutoSetupSkinButton.setOnSwitchChangeListener(mAutoSetupSkinSwitchChangeListener);

		//高清模式
		mHighPic = mRootView.findViewById(R.id.owner_setup_highpic);
		mHighPic.setOnClickListener(this);
		mHighPicLabel = mRootView
				.findViewById(R.id.owner_setup_highpic_label);
		mHighPicSubLabel = mRootView
				.findViewById(R.id.setting_setup_highPic_sublabel);
		mHighPicSlipButton = mRootView.findViewById(R.id.owner_setup_highpic_slipbtn);
		// Stored as 1 for on and 0 for off through OwnerSpHelper.setHighPic; toggling sends typeid
		// 11.
		mHighPicSlipButton.setChecked(OwnerSpHelper.isHighPicMode());
		mHighPicSlipButton.setOnSwitchChangeListener(new SwitchItemView.OnSwitchChangeListener() {
			@Override
			public void onSwitch(CompoundButton compoundButton, boolean isChecked) {
				createPvParamsForClick(11);
				OwnerSpHelper.setHighPic(isChecked ? 1 : 0);
			}
		});

		/**文章推荐*/
		mRecommendButton = mRootView.findViewById(R.id.owner_setup_recommend_slipbtn);
		// The local preference is written before the server call, and the shown code does not roll
		// it back if that call fails.
		mRecommendButton.setChecked(OwnerSpHelper.isRecommendMode());
		mRecommendButton.setOnSwitchChangeListener(new SwitchItemView.OnSwitchChangeListener() {
			@Override
			public void onSwitch(CompoundButton compoundButton, boolean isChecked) {
				OwnerSpHelper.setRecommend(isChecked ? 1 : 0);
				// Sends the new on/off value to the server.
				new ArticleRecommendServant().postData(isChecked);
			}
		});

		//论坛摘要模式
		mForumAbstractButton = mRootView.findViewById(R.id.owner_setup_forumAbstractmode_slipbtn);
		// Forum abstract mode is stored as 1 or 0; typeid 12 is sent before the value is saved.
		mForumAbstractButton.setChecked(OwnerSpHelper.getForumAbstractMode()==1);
		mForumAbstractButton.setOnSwitchChangeListener(new SwitchItemView.OnSwitchChangeListener() {
			@Override
			public void onSwitch(CompoundButton compoundButton, boolean isChecked) {
				createPvParamsForClick(12);
				OwnerSpHelper.setForumAbstractMode(isChecked ? 1 : 0);
			}
		});

		//私信
		if (!UserHelper.isLogin() || UserHelper.getUser() == null) {
			// The row and its divider are hidden when not logged in or when no user object exists,
			// but the switch below is still looked up and wired.
			mRootView.findViewById(R.id.owner_setup_strangerPrivateLetter).setVisibility(View.GONE);
			mRootView.findViewById(R.id.owner_setup_line20).setVisibility(View.GONE);
		}
		mStrangerPrivateLetterSlipbtnButton = mRootView.findViewById(R.id.owner_setup_strangerPrivateLetter_slipbtn);
		// On only when the loaded state equals 3; any other value, including the fallback 0, shows
		// it as off.
		mStrangerPrivateLetterSlipbtnButton.setChecked(mPrivateLetterState == 3);
		mStrangerPrivateLetterSlipbtnButton.setOnSwitchChangeListener(new SwitchItemView.OnSwitchChangeListener() {
			@Override
			public void onSwitch(CompoundButton compoundButton, boolean isChecked) {
				createPvParamsForClick(13);
				// Disabled while the request is in flight so a second toggle cannot start another
				// request; both callbacks enable it again.
				mStrangerPrivateLetterSlipbtnButton.setEnabled(false);
				/**开启设置私信*/
				final boolean oldFlag = mPrivateLetterState == 3;
				final int type = isChecked ? 3 : 2;
				if (UserHelper.getUser() != null) {

					setPrivateLetterServant(UserHelper.getUser().getUserToken(), type, new ResponseListener<Result>() {
						@Override
						public void onReceiveData(Result result, EDataFrom dataFrom, Object tag) {
							// Success requires a non-null result with returncode 0; the in-memory
							// state is updated before it is persisted to the provider.
							if (result != null && result.returncode == 0) {
								mPrivateLetterState = type;
								updateUserPrivateSetting(type);
							} else {
								// A refusal's message was already shown by setPrivateLetterServant.
								mStrangerPrivateLetterSlipbtnButton.setChecked(oldFlag);
							}
							mStrangerPrivateLetterSlipbtnButton.setEnabled(true);
						}

						@Override
						public void onFailure(AHError ahError, Object tag) {
							// On a transport failure the switch goes back to its earlier position;
							// the error toast comes from setPrivateLetterServant.
							mStrangerPrivateLetterSlipbtnButton.setEnabled(true);
							mStrangerPrivateLetterSlipbtnButton.setChecked(oldFlag);
						}
					});
					// Analytics uses 1 for on and 2 for off, unlike the server type 3/2, and is
					// sent as soon as the request starts rather than after the result arrives.
					int typeid = isChecked ? 1 : 2;
					createPvParamsPrivateLetterClick(typeid);
				}
			}
		});
		// This divider and the small-window row are always hidden, whatever the user state.
		mRootView.findViewById(R.id.owner_setup_line22).setVisibility(View.GONE);
		mRootView.findViewById(R.id.owner_setup_small_window_switch).setVisibility(View.GONE);
		String configKey = "carhelper_voicewakeup_switch_android";
		// The voice wake-up row appears only when the SDK A/B config for this key returns "B" and
		// WakeUpUtil reports support; otherwise the row and its divider stay hidden.
		if ("B".equals(SdkUtil.getSdkABVersion(configKey)) && WakeUpUtil.isSupported()) {
			mRootView.findViewById(R.id.owner_setup_line23).setVisibility(View.VISIBLE);
			mRootView.findViewById(R.id.owner_baidu_wakeup_switch).setVisibility(View.VISIBLE);
			mStrangerBaiduWakeupSlipbtnButton = mRootView.findViewById(R.id.owner_baidu_wakeup_slipbtn);

			// The stored value is inverted: 0 means wake-up is on and 1 means off.
			mStrangerBaiduWakeupSlipbtnButton.setChecked(OwnerSpHelper.getBaiduWakeupState() == 0);
			mStrangerBaiduWakeupSlipbtnButton.setOnSwitchChangeListener(new SwitchItemView.OnSwitchChangeListener() {
				@Override
				public void onSwitch(CompoundButton compoundButton, boolean isChecked) {
					OwnerSpHelper.setBaiduWakupState(isChecked ? 0 : 1);
					// Starts or stops the voice service right away, so the stored flag and the
					// running service change together.
					SdkUtil.toggleVoiceService(getContext(), isChecked);
				}
			});
		} else {
			mRootView.findViewById(R.id.owner_setup_line23).setVisibility(View.GONE);
			mRootView.findViewById(R.id.owner_baidu_wakeup_switch).setVisibility(View.GONE);
		}

		/**缓存*/
		mCache = mRootView.findViewById(R.id.owner_setup_clearcache);
		mCache.setOnClickListener(this);
		mCacheLabel = mRootView.findViewById(R.id.owner_setup_clearcache_label);
		mCacheInfo = mRootView.findViewById(R.id.owner_setup_cache_info);
		/**字体调节页*/
		mFontSize = mRootView.findViewById(R.id.owner_setup_fontsize);
		mFontSizeLabel = mRootView.findViewById(R.id.txtFontSize);

		/**建议与反馈*/
		mSuggestion = mRootView.findViewById(R.id.owner_setup_help_feedback);
		mSuggestion.setOnClickListener(this);

		/**检查更新页*/
		mCheckVersion = mRootView.findViewById(R.id.owner_setup_checkversion);
		mCheckVersion.setOnClickListener(this);

		/**关于页*/
		mAbout = mRootView.findViewById(R.id.owner_setup_about);
		mAbout.setOnClickListener(this);

		/**给评分页*/
		mGrade = mRootView.findViewById(R.id.owner_setup_grade);
		mGrade.setOnClickListener(this);

		/**视频播放设置*/
		mRootView.findViewById(R.id.owner_setup_video).setOnClickListener(this);
		mTvVideoInfo = mRootView.findViewById(R.id.owner_setup_video_info);

		line1 = mRootView.findViewById(R.id.owner_setup_line1);
		line2 = mRootView.findViewById(R.id.owner_setup_line2);
		line3 = mRootView.findViewById(R.id.owner_setup_line3);
		line4 = mRootView.findViewById(R.id.owner_setup_line4);
		line5 = mRootView.findViewById(R.id.owner_setup_line5);
		line6 = mRootView.findViewById(R.id.owner_setup_line6);
		line7 = mRootView.findViewById(R.id.owner_setup_line7);
		line8 = mRootView.findViewById(R.id.owner_setup_line8);
		line9 = mRootView.findViewById(R.id.owner_setup_line9);
		line10 = mRootView.findViewById(R.id.owner_setup_line10);
		line11 = mRootView.findViewById(R.id.owner_setup_line11);
		line12 = mRootView.findViewById(R.id.owner_setup_line12);
		line13 = mRootView.findViewById(R.id.owner_setup_line13);
		line14 = mRootView.findViewById(R.id.owner_setup_line14);
		line15 = mRootView.findViewById(R.id.owner_setup_line15);
		line16 = mRootView.findViewById(R.id.owner_setup_line16);
		line17 = mRootView.findViewById(R.id.owner_setup_line17);

		vFontSizeSetting = mRootView.findViewById(R.id.font_size_setting);
		// The title is blanked, so only the size choices are shown.
		vFontSizeSetting.setTitle("");
		// 设置按钮是否选中状态
		int spFont = OwnerSpHelper.getFontSize();
		// Any stored value other than 0, 1 or 2 leaves the control at its default type.
		if (spFont == 2) {
			vFontSizeSetting.setFontSizeType(0);
		} else if (spFont == 0) {
			vFontSizeSetting.setFontSizeType(1);
		} else if (spFont == 1) {
			vFontSizeSetting.setFontSizeType(2);
		}
		// 设置字号切换
		vFontSizeSetting.setOnChangeListener(new FontSizeItemView.OnChangeListener() {
			@Override
			public void onChanged(int currentType) {
				// Each case stores the reverse of the initViews mapping: type 0 stores 2, 1 stores
				// 0, and 2 stores 1; all three send typeid 2.
				switch (currentType) {
					case 0:
						UMengHelper.addUMengCount("v400_userCenter_setting", "个人中心-设置-字号-小");
						createPvParamsForClick(2);
						OwnerSpHelper.setFontSize(2);
						break;
					case 1:
						UMengHelper.addUMengCount("v400_userCenter_setting", "个人中心-设置-字号-中");
						createPvParamsForClick(2);
						OwnerSpHelper.setFontSize(0);
						break;
					case 2:
						UMengHelper.addUMengCount("v400_userCenter_setting", "个人中心-设置-字号-大");
						createPvParamsForClick(2);
						OwnerSpHelper.setFontSize(1);
						break;
				}
			}
		});
		// This divider follows the login state, like the bind row above.
		line3.setVisibility(UserHelper.isLogin() ? View.VISIBLE : View.GONE);
		mLoginout = mRootView.findViewById(R.id.owner_userinfo_logout);
		mLoginoutLayout = mRootView.findViewById(R.id.owner_userinfo_logout_layout);
		mBindlayout = mRootView.findViewById(R.id.owner_setup_bind_layout);
		mBlacklist_layout = mRootView.findViewById(R.id.owner_setup_blacklist_layout);

		// The account rows need a user object, not just the login flag, so logout, bind and
		// blacklist are wired only when one exists and are hidden otherwise.
		if (UserHelper.getUser() != null) {
			mLoginout.setOnClickListener(this);
			mBind.setOnClickListener(this);
			mBlacklist.setOnClickListener(this);
		} else {
			mLoginoutLayout.setVisibility(View.GONE);
			mBindlayout.setVisibility(View.GONE);
			mBlacklist_layout.setVisibility(View.GONE);
		}
	}

	private void initData() {
		// The state is loaded synchronously from a content provider on the create-view path.
		mPrivateLetterState = getUserPrivateSettingState();
	}

	@Override
	public void onResume() {
		JoinPoint point = Factory.makeJP(JOIN_POINT_ON_RESUME, this, this);
		VisitPathTracer.aspectOf().onFragmentResumeBefore(point);
		super.onResume();
		// mPvParams is a base-class field; addPv resets it to null after use, so a page view is
		// sent on each resume that finds it null.
		if (mPvParams == null) {
			addPv();
		}
		// Re-read on every resume so the label tracks the stored play type after returning from
		// another screen.
		setVideoInfo();
	}

	private void setVideoInfo() {
		// 0 shows all networks, 1 Wi-Fi only and 2 off; any other value leaves the label text
		// unchanged.
		switch (VideoDefinitionSPreferences.getVideoPlayType(getActivity())){
            case 0:
                mTvVideoInfo.setText(R.string.all_network);
                break;
            case 1:
                mTvVideoInfo.setText(R.string.wifi);
                break;
            case 2:
                mTvVideoInfo.setText(R.string.close);
                break;
        }
	}

	/**
	 * Builds the page-view parameters with the user id at position 1, stores them in mPvParams and
	 * sets the page label used by the base class.
	 */
	private void createPvParams(int userIdPv) {
		OwnerUmsParam paramsPVMode = new OwnerUmsParam();
		paramsPVMode.put("userid", String.valueOf(userIdPv), 1);
		mPvParams = paramsPVMode;
		setPvLabel("owner_more_config");
	}

	private void addPv() {
		createPvParams(userId);
		// The page view is sent, then mPvParams is cleared, which lets the next onResume send a
		// new one.
		endCurrentDataBeginPv(mPvParams);
		mPvParams = null;
	}

	/**
	 * Reapplies backgrounds, text colours and arrow drawables by resource name through ResUtil, so
	 * each view picks up whichever skin is active; onSkinChangedFragment calls it.
	 */
	private void changeBgColorAndDrawable() {
		mRootView.setBackgroundColor(getResources().getColor(R.color.setting_color08));
		mBind.setBackgroundDrawable(ResUtil.getDrawable(getActivity(), "ahlib_owner_setup_selector"));
		mBind.setTextColor(ResUtil.getColor(getActivity(), "ahlib_textcolor04"));
		mBind.setCompoundDrawablesWithIntrinsicBounds(null, null, ResUtil.getDrawable(getActivity(), "ahlib_arrow_right"), null);
		mBlacklist.setBackgroundDrawable(ResUtil.getDrawable(getActivity(), "ahlib_owner_setup_selector"));
		mBlacklist.setTextColor(ResUtil.getColor(getActivity(), "ahlib_textcolor04"));
		mBlacklist.setCompoundDrawablesWithIntrinsicBounds(null, null, ResUtil.getDrawable(getActivity(), "ahlib_arrow_right"), null);
		mPush.setBackgroundDrawable(ResUtil.getDrawable(getActivity(), "ahlib_owner_setup_selector"));
		mPush.setTextColor(ResUtil.getColor(getActivity(), "ahlib_textcolor04"));
		mPush.setCompoundDrawablesWithIntrinsicBounds(null, null, ResUtil.getDrawable(getActivity(), "ahlib_arrow_right"), null);
		mFontSize.setBackgroundDrawable(ResUtil.getDrawable(getActivity(), "ahlib_owner_setup_selector"));
		mFontSizeLabel.setTextColor(ResUtil.getColor(getActivity(), "ahlib_textcolor04"));
		mPicture.setBackgroundDrawable(ResUtil.getDrawable(getActivity(), "ahlib_owner_setup_selector"));
		mPictureLabel.setTextColor(ResUtil.getColor(getActivity(), "ahlib_textcolor04"));
		mSkin.setBackgroundDrawable(ResUtil.getDrawable(getActivity(), "ahlib_owner_setup_selector"));
		mSkinLabel.setTextColor(ResUtil.getColor(getActivity(), "ahlib_textcolor04"));
		mHighPic.setBackgroundDrawable(ResUtil.getDrawable(getActivity(), "ahlib_owner_setup_selector"));
		mHighPicLabel.setTextColor(ResUtil.getColor(getActivity(), "ahlib_textcolor04"));
		mHighPicSubLabel.setTextColor(ResUtil.getColor(getActivity(), "ahlib_textcolor05"));
		mCache.setBackgroundDrawable(ResUtil.getDrawable(getActivity(), "ahlib_owner_setup_selector"));
		mCacheLabel.setTextColor(ResUtil.getColor(getActivity(), "ahlib_textcolor04"));
		mCacheInfo.setTextColor(ResUtil.getColor(getActivity(), "ahlib_textcolor01"));
		mSuggestion.setBackgroundDrawable(ResUtil.getDrawable(getActivity(), "ahlib_owner_setup_selector"));
		mSuggestion.setTextColor(ResUtil.getColor(getActivity(), "ahlib_textcolor04"));
		mSuggestion.setCompoundDrawablesWithIntrinsicBounds(null, null, ResUtil.getDrawable(getActivity(), "ahlib_arrow_right"), null);
		mCheckVersion.setBackgroundDrawable(ResUtil.getDrawable(getActivity(), "ahlib_owner_setup_selector"));
		mCheckVersion.setTextColor(ResUtil.getColor(getActivity(), "ahlib_textcolor04"));
		mCheckVersion.setCompoundDrawablesWithIntrinsicBounds(null, null, ResUtil.getDrawable(getActivity(), "ahlib_arrow_right"), null);
		mAbout.setBackgroundDrawable(ResUtil.getDrawable(getActivity(), "ahlib_owner_setup_selector"));
		mAbout.setTextColor(ResUtil.getColor(getActivity(), "ahlib_textcolor04"));
		mAbout.setCompoundDrawablesWithIntrinsicBounds(null, null, ResUtil.getDrawable(getActivity(), "ahlib_arrow_right"), null);
		mGrade.setBackgroundDrawable(ResUtil.getDrawable(getActivity(), "ahlib_owner_setup_selector"));
		mGrade.setTextColor(ResUtil.getColor(getActivity(), "ahlib_textcolor04"));
		mGrade.setCompoundDrawablesWithIntrinsicBounds(null, null, ResUtil.getDrawable(getActivity(), "ahlib_arrow_right"), null);
		// All seventeen dividers get the same colour.
		line1.setBackgroundColor(ResUtil.getColor(getActivity(), "ahlib_bgcolor33"));
		line2.setBackgroundColor(ResUtil.getColor(getActivity(), "ahlib_bgcolor33"));
		line3.setBackgroundColor(ResUtil.getColor(getActivity(), "ahlib_bgcolor33"));
		line4.setBackgroundColor(ResUtil.getColor(getActivity(), "ahlib_bgcolor33"));
		line5.setBackgroundColor(ResUtil.getColor(getActivity(), "ahlib_bgcolor33"));
		line6.setBackgroundColor(ResUtil.getColor(getActivity(), "ahlib_bgcolor33"));
		line7.setBackgroundColor(ResUtil.getColor(getActivity(), "ahlib_bgcolor33"));
		line8.setBackgroundColor(ResUtil.getColor(getActivity(), "ahlib_bgcolor33"));
		line9.setBackgroundColor(ResUtil.getColor(getActivity(), "ahlib_bgcolor33"));
		line10.setBackgroundColor(ResUtil.getColor(getActivity(), "ahlib_bgcolor33"));
		line11.setBackgroundColor(ResUtil.getColor(getActivity(), "ahlib_bgcolor33"));
		line12.setBackgroundColor(ResUtil.getColor(getActivity(), "ahlib_bgcolor33"));
		line13.setBackgroundColor(ResUtil.getColor(getActivity(), "ahlib_bgcolor33"));
		line14.setBackgroundColor(ResUtil.getColor(getActivity(), "ahlib_bgcolor33"));
		line15.setBackgroundColor(ResUtil.getColor(getActivity(), "ahlib_bgcolor33"));
		line16.setBackgroundColor(ResUtil.getColor(getActivity(), "ahlib_bgcolor33"));
		line17.setBackgroundColor(ResUtil.getColor(getActivity(), "ahlib_bgcolor33"));
	}

	/**
	 * Public hook for skin changes. The listener is removed around setChecked so this programmatic
	 * update cannot reach mSkinSwitchChangeListener and apply night mode again.
	 */
	public void onSkinChangedFragment() {
		mSkinSlipButton.setOnSwitchChangeListener(null);
		mSkinSlipButton.setChecked(ResUtil.isNightMode());
		mSkinSlipButton.setOnSwitchChangeListener(mSkinSwitchChangeListener);
		changeBgColorAndDrawable();
	}

	@Override
	public void onClick(View v) {
		// Every branch except share sends owner_config_page with its own typeid before, or right
		// after, the action it starts.
		switch (v.getId()) {
		case R.id.owner_setup_bind:
			UMengHelper.addUMengCount("v400_userCenter_setting", "个人中心-设置-账号绑定");
			createPvParamsForClick(1);
			SchemeInvokeUtil.invokeAccountBind(getActivity());
			break;
		case R.id.owner_setup_share:
			// Does nothing if no host has set a share listener.
			if (mShareListener != null) {
				mShareListener.onShareClick();
			}
			break;
		case R.id.owner_setup_video:
			createPvParamsForClick(14);
			SettingVideoInfoActivity.launch(mActivity);
			break;
		case R.id.owner_setup_push:
			UMengHelper.addUMengCount("v400_userCenter_setting", "个人中心-设置-推送设置");
			createPvParamsForClick(4);
			startActivity(new Intent(mActivity, OwnerSubDetailActivity.class)
					.putExtra(OwnerSubDetailActivity.ARG_PAGETO, OwnerSubDetailActivity.ARG_PAGETO_PUSH));
			break;
		case R.id.owner_setup_clearcache:
			UMengHelper.addUMengCount("v400_userCenter_setting", "个人中心-设置-清除缓存");
			createPvParamsForClick(5);
			clearCache();
			break;
		case R.id.owner_setup_blacklist:
			createPvParamsForClick(10);
			SchemeInvokeUtil.invokeSetupBlacklist(getActivity());
			break;
		case R.id.owner_setup_help_feedback:
			UMengHelper.addUMengCount("v400_userCenter_setting", "个人中心-设置-意见反馈");
			try {
				// The inner route is URL-encoded so it can be carried as one query parameter of
				// the browser scheme; UTF-8 is always available on the Java platform, so the catch
				// exists only because the API declares it.
				String encodedRN_URL = URLEncoder.encode("rn://SettingRN/index", "utf-8");
				String rnBrowserScheme = "autohome://rninsidebrowser?url="+encodedRN_URL;
				// Started for a result with request code 0.
				IntentHelper.startActivityForResult(this, (new Intent()).setData(Uri.parse(rnBrowserScheme)), 0);
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			// The typeid is sent after the launch attempt, including when encoding fails.
			createPvParamsForClick(6);
			break;
		case R.id.owner_setup_checkversion:
			UMengHelper.addUMengCount("v400_userCenter_setting", "个人中心-设置-检查更新");
			createPvParamsForClick(8);
			SysUtil.checkVersion(getActivity(), false, null);
			break;
		case R.id.owner_setup_grade:
			try {
				UMengHelper.addUMengCount("v400_userCenter_setting", "个人中心-给评分");
				createPvParamsForClick(7);
				// FLAG_ACTIVITY_NEW_TASK opens the store in its own task; if no app can handle the
				// market URI, the catch shows a toast instead.
				startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + "com.miravex.autohome"))
						.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
			} catch (ActivityNotFoundException e) {
				Toast.makeText(mActivity, "抱歉，您没有安装任何应用市场", Toast.LENGTH_SHORT).show();
				break;
			}
			break;
		case R.id.owner_setup_about:
			UMengHelper.addUMengCount("v400_userCenter_setting", "个人中心-设置-关于");
			createPvParamsForClick(9);
			startActivity(new Intent(mActivity, OwnerSubDetailActivity.class).putExtra(OwnerSubDetailActivity.ARG_PAGETO, OwnerSubDetailActivity.ARG_PAGETO_ABOUT));
			break;
		case R.id.owner_userinfo_logout:
			// Only opens a confirmation dialog; the actual logout happens in the dialog's OK
			// handler.
			createPvParamsForClick(16);
			logout();
			UMengHelper.addUMengCount("v400_userCenter_setting", "个人中心-设置-退出账号");
			break;
		default:
			break;
		}
	}

	/**
	 * Sends owner_friends_info_limit with the current user id and the 1/2 typeid from the
	 * private-letter switch.
	 */
	private void createPvParamsPrivateLetterClick(int typeid) { // 陌生人私信点击
		OwnerUmsParam paramsPv = new OwnerUmsParam();
		paramsPv.put("userid", String.valueOf(UmsAnalytics.getUserId()), 1);
		paramsPv.put("typeid", String.valueOf(typeid), 2);
		UmsAnalytics.postEventWithParams("owner_friends_info_limit", paramsPv);
	}

	/**
	 * The user id is re-read on each call, so events reflect the current login rather than the one
	 * from onCreate.
	 */
	private void createPvParamsForClick(int typeid) { // 设置项点击pv
		OwnerUmsParam params = new OwnerUmsParam();
		params.put("userid", String.valueOf(UmsAnalytics.getUserId()), 1);
		params.put("typeid", String.valueOf(typeid), 2);
		UmsAnalytics.postEventWithParams("owner_config_page", params);
	}

	/**
	 * Same parameter layout as createPvParamsForClick, but posted as owner_list_page.
	 */
	private void createPvParamsForOwnerClick(int typeid) {
		UmsParams params =new OwnerUmsParam();
		params.put("userid", String.valueOf(UmsAnalytics.getUserId()), 1);
		params.put("typeid", String.valueOf(typeid), 2);
		UmsAnalytics.postEventWithParams("owner_list_page", params);
	}
	
	/**
	 * Dismissing the dialog by tapping outside or pressing cancel leaves the user logged in.
	 */
	private void logout() {
		AHCustomDialog dialog = new AHCustomDialog(getActivity());
		dialog.setTitle("退出登录");
		dialog.setMessage("确定要退出登录吗?");
		dialog.setOkBtnOnClickListener("确定", new View.OnClickListener() {

			@Override
			public void onClick(View v) {
                OwnerUmsParam params =new OwnerUmsParam();
                // Uses the user id captured in onCreate, so the event still names the user after
                // the logout below.
                params.put("userid", String.valueOf(userId), 1);
				UmsAnalytics.postEventWithParamsStatus("special_event_logged_out", params);

				// The event is sent first, then the user provider is asked to log out, then the
				// host activity is closed.
				logout(getActivity());
				getActivity().finish();
			}
		});

		dialog.setCancelBtnOnClickListener("取消", new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Nothing to do; pressing cancel only closes the dialog.
				return;
			}
		});
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();
	}

	/**
	 * Logout is a provider query made for its side effect; the returned data is ignored, and a
	 * null context skips the query.
	 */
	private void logout(Context context) {
		if (context != null) {
			Uri uri = Uri.parse("content://com.calbedor.main.me.data.user/userlogout");
			PluginDataHelper.getData(uri);
		}
	}

	/**
	 * Required by AHSlipButton.OnChangedListener; the shown code does nothing with these
	 * callbacks.
	 */
	@Override
	public void OnChanged(String tip, boolean checkState) {
	}

	/**
	 * 开始计算缓存大小
	 */
	public void LoadDataBegin() {
		// Shows a placeholder while the size is computed; LoadDataFinish replaces it.
		mCacheInfo.setText("正在计算");
	}

	/**
	 * Any exception from the calculation turns into an empty string, so LoadDataFinish then blanks
	 * the label instead of failing.
	 */
	public void loadData() throws ApiException {
		try {
			mCacheSize = calculateCacheSize();
		} catch (Exception e) {
			mCacheSize = "";
		}
	}

	/**
	 * Shows the result stored by loadData, which is empty on error or when nothing is cached.
	 */
	public void LoadDataFinish() {
		mCacheInfo.setText(mCacheSize);
	}

	/**
	 * Sums the recursive sizes of the image, cache and AR directories, skipping any whose path is
	 * empty. Example: 3 MB of images and nothing else gives 3 MB, formatted by GetFileSizeUtil.
	 */
	private String calculateCacheSize() throws Exception {
		long imgSize = 0;
		long cacheSize = 0;
		long hongBaoSize = 0;
		long arSize = 0;
		if (!TextUtils.isEmpty(DiskUtil.SaveDir.getSDCARDVcloudImg().getPath())) {
			imgSize = GetFileSizeUtil.getInstance().getFileSize(
					new File(DiskUtil.SaveDir.getSDCARDVcloudImg().getPath()));
		}
		if (!TextUtils.isEmpty(DiskUtil.SaveDir.getSDCARDVcloudCache().getPath())) {
			cacheSize = GetFileSizeUtil.getInstance().getFileSize(
					new File(DiskUtil.SaveDir.getSDCARDVcloudCache().getPath()));
		}
		if (!TextUtils.isEmpty(DiskUtil.SaveDir.getSDCARD_AR().getPath())) {
			arSize = GetFileSizeUtil.getInstance().getFileSize(
					new File(DiskUtil.SaveDir.getSDCARD_AR().getPath()));
		}
		long totalSize = imgSize + cacheSize + arSize + hongBaoSize;
		LogUtil.d("OwnerSetUpFragment", "imgSize = "+imgSize +", cacheSize = "+cacheSize+", arSize = "+arSize);
		// A total of 0 returns an empty string rather than a formatted zero.
		return totalSize > 0 ? GetFileSizeUtil.getInstance().FormetFileSize(totalSize) : "";
	}

	/**
	 * Clearing starts only after the user confirms.
	 */
	private void clearCache() {
		AHCustomDialog dialog = new AHCustomDialog(getActivity());
		dialog.setTitle("提示");
		dialog.setMessage("确定清除缓存吗?");
		dialog.setOkBtnOnClickListener("确定", new View.OnClickListener() {
			public void onClick(View v) {
				// A new task is created on each confirmation, because one AsyncTask instance can
				// only be executed once.
				ClearCacheTask clearTask = new ClearCacheTask(mActivity);
				clearTask.execute();
			}
		});
		dialog.setCancelBtnOnClickListener("取消", new View.OnClickListener() {
			public void onClick(View v) {
				return;
			}
		});
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();
	}

	/**
	 * Sends typeid 17, then sets night mode to 1 or 0 through ResUtil.
	 */
	private SwitchItemView.OnSwitchChangeListener mSkinSwitchChangeListener = new SwitchItemView.OnSwitchChangeListener() {
		@Override
		public void onSwitch(CompoundButton compoundButton, boolean isChecked) {
			createPvParamsForClick(17);
			mSkinSlipButton.setOnSwitchChangeListener(null);
			mSkinSlipButton.setOnSwitchChangeListener(this);
			ResUtil.setNightMode(getActivity(), isChecked?1:0);
			if (isChecked) {
				UMengHelper.addUMengCount("v400_userCenter_setting", "个人中心-夜间模式开");
			} else {
				UMengHelper.addUMengCount("v400_userCenter_setting", "个人中心-夜间模式关");
			}
		}
	};

	/**
	 * Sends typeid 21, then stores the automatic night switch through SpHelper as 1 or 0.
	 */
	private SwitchItemView.OnSwitchChangeListener mAutoSetupSkinSwitchChangeListener = new SwitchItemView.OnSwitchChangeListener() {
		@Override
		public void onSwitch(CompoundButton compoundButton, boolean isChecked) {
			createPvParamsForClick(21);
			mAutoSetupSkinButton.setOnSwitchChangeListener(null);
			mAutoSetupSkinButton.setOnSwitchChangeListener(mAutoSetupSkinSwitchChangeListener);
			SpHelper.setAutoSkinMode(isChecked ? 1 : 0);
		}
	};

	private AHSlipButton.OnChangedListener mNothingOnChangedListener =
			new AHSlipButton.OnChangedListener() {

				@Override
				public void OnChanged(String strName, boolean CheckState) {
				}
			};

	/**
	 * onPreExecute shows a progress dialog on the UI thread, doInBackground collects paths and
	 * deletes them while advancing the progress bar, and onPostExecute reports completion and
	 * clears the size label.
	 */
	class ClearCacheTask extends AsyncTask<String, Void, Void> {

		private Context ctx;
		private static final String TAG = "ClearCacheTask";
		private ProgressDialog progressDialog;
		/**
		 * Filled by doInBackground and by the recursive getFiles, then walked for deletion; it is
		 * cleared at the start of each run.
		 */
		private List<String> mFilesList = new ArrayList<String>();

		public ClearCacheTask(Context cx) {
			ctx = cx;
		}

		@Override
		public void onPreExecute() {
			LogUtil.i("870cleancache", "onPreExecute");
			// Horizontal style shows a bar whose maximum is set later from the number of collected
			// paths.
			progressDialog = new ProgressDialog(ctx);
			progressDialog.setMessage("正在清空缓存...");
			progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
			progressDialog.setCancelable(true);
			progressDialog.show();
			// The message view exists once the dialog is shown, which is why it is looked up after
			// show().
			TextView msg = progressDialog.findViewById(android.R.id.message);
			if (msg != null) {
				msg.setTextSize(16);
			}
			super.onPreExecute();
		}

		@Override
		public Void doInBackground(String... params) {
			LogUtil.i("870cleancache", "doInBackground");
			// When neither directory is available there is nothing to clear, so the task returns
			// early.
			if (DiskUtil.SaveDir.getSDCARDVcloudImg() == null && DiskUtil.SaveDir.getSDCARDVcloudCache() == null) {
				return null;
			}

            mFilesList.clear();

            try {
                LogUtil.i("870cleancache","start clean video preload cache");
                // Video preload cache clearing is separate from the file walk; a failure there is
                // logged and the walk still runs.
                VideoCacheManager.getInstance().clearCache();
                LogUtil.i("870cleancache","stop clean video preload cache");
            }catch (Exception e){
                LogUtil.i("870cleancache","clean cache error");
            }

			String[] tempList;

			// Only the direct entries of the image directory are listed, while the cache directory
			// below is walked recursively.
			File tempFile = new File(DiskUtil.SaveDir.getSDCARDVcloudImg().getPath());
			if (tempFile != null && tempFile.isDirectory()) {
				tempList = tempFile.list();
				if (!CheckUtil.isEmpty(tempList)) {
					for (int i = 0; i < tempList.length; i++) {
						String pathFiles = new File(tempFile, tempList[i]).getAbsolutePath();
						mFilesList.add(pathFiles);
					}
				}
			}

			File tempFile1 = new File(DiskUtil.SaveDir.getSDCARDVcloudCache().getPath());
			try {
				// Adds every file under the cache directory, at any depth, to mFilesList.
				getFiles(tempFile1.getAbsolutePath());
			} catch (FileNotFoundException e) {
				LogUtil.d(TAG, "getFiles()   Exception:" + e.getMessage());
			} catch (IOException e) {
				LogUtil.d(TAG, "IOException is happened in getfiles when getfiles is called");
			}

			// The AR root is added as one entry; the loop below recognises it and deletes its
			// contents recursively instead of calling delete on it.
			mFilesList.add(DiskUtil.SaveDir.getSDCARD_AR().getPath());

			// The maximum equals the number of entries and progress is set to the index before
			// each deletion. Example: 5 entries give max 5 and progress values 0 to 4.
			progressDialog.setMax(mFilesList.size());
			for (int i = 0; i < mFilesList.size(); i++) {
				progressDialog.setProgress(i);
				if (mFilesList.get(i).equals(DiskUtil.SaveDir.getSDCARD_AR().getPath())) {
					deleteARFiles(new File(DiskUtil.SaveDir.getSDCARD_AR().getPath()));
				} else {
					// The result of delete is not checked, so a path that cannot be removed is
					// skipped without notice.
					new File(mFilesList.get(i)).delete();
				}
			}

			if(mActivity != null){
				// ARUtil receives the application context, so the call does not hold on to the
				// activity.
				ARUtil.clearCache(mActivity.getApplicationContext());
			}

			return null;
		}

		@Override
		public void onPostExecute(Void v) {
			// The toast is shown whether or not each file was actually removed.
			Toast.makeText(ctx, "缓存清空完毕", Toast.LENGTH_SHORT).show();

			if (null == DiskUtil.SaveDir.getSDCARDVcloudImg()
					&& null == DiskUtil.SaveDir.getSDCARDVcloudCache()) {
				progressDialog.dismiss();
				return;
			}
			// The size label is blanked, since the cache is assumed empty after clearing.
			mCacheInfo.setText("");
			progressDialog.dismiss();
			mFilesList.clear();
		}

		/**
		 * 将指定目录下的文件列表放到mFilesList中
		 *
		 * @param filepath
		 * @return
		 * @throws FileNotFoundException
		 * @throws IOException
		 */
		public boolean getFiles(String filepath) throws FileNotFoundException, IOException {
			// Adds every regular file under filepath, recursing into subdirectories; directories
			// themselves are never added. Internal exceptions are logged and the method returns
			// true in every case.
			try {
				File file = new File(filepath);
				if (!file.isDirectory()) {
					mFilesList.add(file.getAbsolutePath());
				} else if (file.isDirectory()) {
					String[] filelist = file.list();
					if (filelist != null) {
						for (int i = 0; i < filelist.length; i++) {
							File subDirfile = new File(file, filelist[i]);
							if (!subDirfile.isDirectory()) {
								mFilesList.add(subDirfile.getAbsolutePath());
							} else if (subDirfile.isDirectory()) {
								getFiles(subDirfile.getAbsolutePath());
							}

						}

					}
				}
			} catch (Exception e) {
				LogUtil.d(TAG, "getFiles()   Exception:" + e.getMessage());
			}
			return true;

		}

		/**
		 * Deletes depth-first: files first, then each emptied directory, leaving the AR root
		 * itself in place. Example: AR/a/b.txt deletes b.txt, then a, and keeps AR.
		 */
		public void deleteARFiles(File file) {
			try {
				if (file.isFile()) {
					file.delete();
				} else if (file.isDirectory()) {
					File[] files = file.listFiles();
					// AR 根目录本身保留，只删除其中内容
					if (null == files || files.length == 0) {
						if (!file.getAbsolutePath().equals(DiskUtil.SaveDir.getSDCARD_AR().getPath())) {
							file.delete();
						}
					} else {
						for (int i = 0; i < files.length; i++) {
							deleteARFiles(files[i]);
						}
						if (!file.getAbsolutePath().equals(DiskUtil.SaveDir.getSDCARD_AR().getPath())) {
							file.delete();
						}
					}
				}
			} catch (Exception e) {
				LogUtil.d(TAG, "getFiles()   Exception:" + e.getMessage());
			}
		}
	}

	/**
	 * Network, timeout, server, parse and unknown errors get one generic network message;
	 * otherwise the server's message is shown with a private-letter prefix, or a fallback text if
	 * there is none. compareTo == 0 on these enum constants means they are the same constant.
	 */
	public void commmonLetterFailedTips(AHError error) {
		String message = "";

		if (error.errorType.compareTo(EErrorType.NET_NATIVE_NETWORK_ERROR) == 0
				|| error.errorType.compareTo(EErrorType.NET_NATIVE_TIMEOUT_ERROR) == 0
				|| error.errorType.compareTo(EErrorType.NET_SERVER_ERROR) == 0
				|| error.errorType.compareTo(EErrorType.NET_PARSE_ERROR) == 0
				|| error.errorType.compareTo(EErrorType.NET_UNKNOWN_ERROR) == 0) {
			message = "当前网络不可用，请检查网络设置";
		} else if (!TextUtils.isEmpty(error.errorMsg)) {
			message = "私信设置，" + error.errorMsg;
		} else {
			message = "由于网络异常，私信设置未保存成功，请重新操作";
		}
		if (!TextUtils.isEmpty(message)) {
			AHCustomToast.makeTextShow(PluginContext.getInstance().getContext(), Toast.LENGTH_SHORT, message);
		}
	}

	/**
	 * Wraps PrivateLetterServant: a non-zero returncode shows the server message as a toast before
	 * the result is passed on, and a failure shows the common failure tips, is passed on, and is
	 * logged.
	 */
	private void setPrivateLetterServant(String accessToken, int type, final ResponseListener<Result> listener) {
		PrivateLetterServant privateLetterServant = new PrivateLetterServant();
		privateLetterServant.savePrivateLetter(accessToken, type, new ResponseListener<Result>() {
			@Override
			public void onReceiveData(Result result, EDataFrom eDataFrom, Object o) {
				if (result != null && result.returncode != 0) {
					Toast.makeText(mActivity, result.message, Toast.LENGTH_SHORT).show();
				}
				if (listener != null) {
					listener.onReceiveData(result, eDataFrom, o);
				}
			}

			@Override
			public void onFailure(AHError ahError, Object o) {
				ServantUtils.commmonFailedTips(ahError);

				if (listener != null) {
					listener.onFailure(ahError, o);
				}
				LogUtil.e(ahError.errorcode + ahError.errorMsg);
			}
		});
	}

	/**
	 * Reads the state through the provider's getstate path. Example: {"result":{"state":"3"}}
	 * gives 3; an empty reply, a missing result, or a non-numeric state throws or is skipped and
	 * leaves 0.
	 */
	private int getUserPrivateSettingState() {
		final String contentUri = "content://com.calbedor.main.me.data.privateletterstate";
		final String queryMethod = "/getstate";

		Uri uri = Uri.parse(contentUri + queryMethod).buildUpon().build();
		String json = PluginDataHelper.getData(uri);

		int state = 0;
		if (!TextUtils.isEmpty(json)) {
			try {
				JSONObject object = new JSONObject(json);
				if (object != null && !object.isNull("result")) {
					JSONObject result = object.getJSONObject("result");
					// Integer.valueOf throws on non-numeric text; the catch below leaves state at
					// 0 in that case.
					state = Integer.valueOf(result.optString("state", "0"));
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return state;
	}

	/**
	 * Writes the state through the provider's insert path as a status query parameter, and returns
	 * true only when the reply's returncode is the string "0".
	 */
	public boolean updateUserPrivateSetting(int state) {
		boolean result = false;
		final String contentUri = "content://com.calbedor.main.me.data.privateletterstate";
		final String queryMethod = "/insert";

		Uri uri = Uri.parse(contentUri + queryMethod).buildUpon()
				.appendQueryParameter("status", String.valueOf(state))
				.build();
		String json = PluginDataHelper.getData(uri);

		if (!TextUtils.isEmpty(json)) {
			try {
				JSONObject object = new JSONObject(json);
				if (object != null && "0".equals(object.optString("returncode", ""))) {
					result = true;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return result;
	}

	/**
	 * Implemented by the host to handle the share row, since this fragment does not share anything
	 * itself.
	 */
	public interface ShareListener {
		void onShareClick();
	}

	private ShareListener mShareListener;

	/**
	 * May be called at any time; the share row reads the field when it is clicked.
	 */
	public void setShareListener(ShareListener listener) {
		mShareListener = listener;
	}

	public static final String SMALL_WINDOW_SETTING_CHANGE_BROADCAST_ACTION = "com.calbedor.plugin.setting.SMALL_WINDOW_SETTING_CHANGE";
	public static final String SMALL_WINDOW_STATE = "state";
    public static final String SLIP_BUTTON_HIGH = "highPic";
	public static final String SLIP_BUTTON_PICTURE = "picture";
	public static final String SLIP_BUTTON_SKIN = "skin";
}
