/*
 * Hosts the personal-center settings screen: onCreate fixes the page to the setup mode, builds a
 * one-tab pager around an OwnerSetUpFragment, and wires the tab arrows, return button and share
 * drawer. The fragment calls back through onShareClick, which opens the drawer and attaches the
 * share content, an interceptor that runs before sharing, and a result callback; each step posts
 * an analytics event. mIsOnPause is shared by the lifecycle callbacks, the interceptor and the
 * drawer-close listener, so a close counts as a cancel only when no platform was picked and the
 * screen is in front.
 */
package com.calbedor.plugin.setting.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SlidingDrawer;
import android.widget.TextView;

import com.calbedor.ahcrashanalysis.tracer.VisitPathTracer;
import com.calbedor.ahshare.AHBaseShareDrawer;
import com.calbedor.ahshare.ShareInfoBean;
import com.calbedor.commonlib.view.tabbar.AHViewPagerTabBar;
import com.calbedor.framework.core.PluginContext;
import com.calbedor.mainlib.business.analysis.UmsAnalytics;
import com.calbedor.mainlib.business.analysis.UmsParams;
import com.calbedor.mainlib.business.view.share.AHShare;
import com.calbedor.mainlib.business.view.share.AHShareDrawer;
import com.calbedor.mainlib.common.util.ResUtil;
import com.calbedor.mainlib.common.view.BaseFragment;
import com.calbedor.mainlib.common.view.BaseFragmentPagerAdapter;
import com.calbedor.mainlib.core.AHBaseApplication;
import com.calbedor.mainlib.core.BaseFragmentActivity;
import com.calbedor.plugin.setting.R;
import com.calbedor.plugin.setting.constant.AHUMSContants;
import com.calbedor.plugin.setting.ui.fragment.OwnerSetUpFragment;
import com.calbedor.plugin.setting.util.OwnerUmsParam;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * 个人中心设置页.
 */
public class SettingActivity extends BaseFragmentActivity implements OwnerSetUpFragment.ShareListener
{
    /**
     * Action of the broadcast sent by notifyLoginStateChange; the two extra keys below go with it.
     */
    private static final String ACTION_LOGIN_STATE_CHANGE = "com.miravex.autohome.ACTION_LOGIN_STATE"; // 个人中心登录状态改变广播
    private static final String ACTION_NEW_PUSH_INFO      = "com.miravex.autohome.PUSH_INFO";          // 个人中心新推送广播
    /**
     * The boolean login result is always put under this key, the user id only on logout.
     */
    private static final String BUNDLE_LOGIN_STATE        = "bundle_login_state";
    private static final String BUNDLE_LOGIN_USERID       = "userid";

    /**
     * 设置页标识.
     */
    public static final int        ARG_PAGETO_SETUP = 15;

    private TextView                 bottomReturn;
    private AHViewPagerTabBar          tabs;
    private FrameLayout              tabs_frame;
    private ViewPager                mViewPager;
    private BaseFragmentPagerAdapter mFragmentPagerAdapter;
    private List<BaseFragment>       mListFragments;
    private List<String>             mTitles;

    /**
     * Selects which tabs initView builds; onCreate sets it before initView, and any value other
     * than ARG_PAGETO_SETUP leaves the pager with no pages.
     */
    private int               pageTo ;
    private RelativeLayout    ownersub_main_nav;
    private TextView          ownersub_main_nav_right;
    private TextView          ownersub_main_nav_seg;

    private ImageView   nav_leftarrow;
    private ImageView   nav_rightarrow;

    private AHShareDrawer mShareDrawer;

    private OwnerSetUpFragment      mOwnerSetUpFragment;

    /**
     * True while paused or after a share platform has been chosen, and cleared by onResume; the
     * drawer-close listener skips the cancel event while it is true.
     */
    private boolean mIsOnPause = false;

    /**
     * Static join-point descriptions for the traced lifecycle methods, built once in the static
     * block below and reused on every call.
     */
    private static JoinPoint.StaticPart onCreateJp = null;
    private static JoinPoint.StaticPart onResumeJp = null;
    private static JoinPoint.StaticPart onDestroyJp = null;
    static
    {
        initJoinPoints();
    }

    private static void initJoinPoints()
    {
        // Each signature names the method, its declaring class, parameter types and names and
        // return type; the resulting join points are handed to VisitPathTracer in onCreate,
        // onResume and onDestroy.
        Factory factory = new Factory("SettingActivity.java", SettingActivity.class);
        onCreateJp = factory.makeSJP("method-execution", factory.makeMethodSig("4", "onCreate", "com.calbedor.plugin.setting.ui.activity.SettingActivity",
                "android.os.Bundle", "savedInstanceState", "", "void"), 76);
        onResumeJp = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onResume", "com.calbedor.plugin.setting.ui.activity.SettingActivity", "", "", "", "void"), 102);
        onDestroyJp = factory.makeSJP("method-execution", factory.makeMethodSig("4", "onDestroy", "com.calbedor.plugin.setting.ui.activity.SettingActivity", "", "", "", "void"), 120);
    }

    /**
     * Skin-change hook that re-applies the named colors through changedSkin.
     */
    public void onSkinChangedFragmentActivity()
    {
        changedSkin();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        // The tracer is notified before super.onCreate and before any view setup.
        JoinPoint jp = Factory.makeJP(onCreateJp, this, this, savedInstanceState);
        VisitPathTracer.aspectOf().onActivityCreateBefore(jp);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setting_main);
        Log.i("setpush", "SettingActivity push onCreate----------->>" + AHBaseApplication.getInstance().hashCode());
        Log.i("setpush", "SettingActivity push onCreate----------->>" + AHBaseApplication.getInstance().mode_noti_sys_msg);
        Log.i("setpush", "SettingActivity push onCreate----------->>" + AHBaseApplication.getInstance().mode_noti_user_msg);
        // pageTo and both lists must be ready before initView, which fills the lists and hands
        // them to the pager adapter.
        pageTo = ARG_PAGETO_SETUP;
        mTitles = new ArrayList<String>();
        mListFragments = new ArrayList<BaseFragment>();
        initView();
        // Runs after initView because it needs the nav views that initView finds.
        changedSkin();
    }

    @Override
    protected void onNewIntent(Intent intent)
    {
        super.onNewIntent(intent);
        // Forwards the new intent to the share drawer; the null check covers calls before initView
        // has assigned it.
        if (mShareDrawer != null)
        {
            mShareDrawer.onNewIntent(intent);
        }
    }

    @Override
    public void onResume()
    {
        JoinPoint jp = Factory.makeJP(onResumeJp, this, this);
        VisitPathTracer.aspectOf().onActivityResumeBefore(jp);
        super.onResume();
        // Coming back to the foreground re-arms the cancel event in the drawer-close listener.
        mIsOnPause = false;
        if (mShareDrawer != null)
        {
            mShareDrawer.onResume();
        }
    }

    @Override
    protected void onPause()
    {
        super.onPause();
        // Set after super.onPause so a drawer closing while the screen is hidden is not posted as
        // a cancel.
        mIsOnPause = true;
        if (mShareDrawer != null)
        {
            mShareDrawer.onPause();
        }
    }

    @Override
    protected void onDestroy()
    {
        JoinPoint jp = Factory.makeJP(onDestroyJp, this, this);
        VisitPathTracer.aspectOf().onActivityDestroyBefore(jp);
        // The drawer gets its onDestroy before the activity's own teardown in super.onDestroy.
        if (mShareDrawer != null)
        {
            mShareDrawer.onDestroy();
        }
        super.onDestroy();
    }

    private void initView()
    {
        tabs_frame = findViewById(R.id.ownersub_main_tabs_frame);
        tabs = findViewById(R.id.ownersub_main_tabs);

        nav_leftarrow = findViewById(R.id.ownersub_main_nav_leftarrow);
        nav_rightarrow = findViewById(R.id.ownersub_main_nav_rightarrow);
        mViewPager = findViewById(R.id.ownersub_main_pager);
        bottomReturn = findViewById(R.id.ownersub_main_return);
        ownersub_main_nav = findViewById(R.id.ownersub_main_nav);
        ownersub_main_nav_right = findViewById(R.id.ownersub_main_nav_right);
        ownersub_main_nav_seg = findViewById(R.id.ownersub_main_nav_seg);

        // Only the setup case adds a tab: one title and one fragment, with this activity set as
        // its share listener so that onShareClick is reached.
        switch (pageTo)
        {
        case ARG_PAGETO_SETUP:
            mTitles.add("设置");
            mOwnerSetUpFragment = new OwnerSetUpFragment();
            mOwnerSetUpFragment.setShareListener(this);
            mListFragments.add(mOwnerSetUpFragment);
            break;
        default:
            break;
        }

        // The adapter receives the lists just filled; with pageTo at its setup value they hold one
        // entry each.
        mFragmentPagerAdapter = new BaseFragmentPagerAdapter(getSupportFragmentManager(), mTitles, mListFragments);

        mViewPager.setAdapter(mFragmentPagerAdapter);

        // The tab bar follows the pager; its scroll-stop listener decides which edge arrows to
        // show.
        tabs.setViewPager(mViewPager);
        tabs.setOnScrollStopListner(new AHViewPagerTabBar.OnScrollStopListener()
        {
            @Override
            public void onScrollStopped()
            {
                // Both arrows start visible and each is hidden when the strip is at that edge. For
                // a first child whose right edge is 1200 in a bar 720 wide, scrollX 0 hides the
                // left arrow and scrollX 480 (480 + 720 = 1200) hides the right one. The right
                // check needs an exact match, and the tab bar must have at least one child.
                nav_leftarrow.setVisibility(View.VISIBLE);
                nav_rightarrow.setVisibility(View.VISIBLE);
                int topChildR = tabs.getChildAt(0).getRight();
                int scrollX = tabs.getScrollX();
                int allWidth = tabs.getWidth();
                if (scrollX == 0)
                    nav_leftarrow.setVisibility(View.GONE);
                if (topChildR == (scrollX + allWidth))
                    nav_rightarrow.setVisibility(View.GONE);
            }
        });

        bottomReturn.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View v)
            {
                // finish is overridden below, so leaving this way also sets RESULT_OK.
                finish();
            }
        });

        // mShareDrawer is assigned only here, which is why the other methods null-check it.
        mShareDrawer = findViewById(R.id.share_drawer);
        // 设置分享抽屉关闭事件监听
        mShareDrawer.setOnDrawerCloseListener(new SlidingDrawer.OnDrawerCloseListener()
        {
            @Override
            public void onDrawerClosed()
            {
                // A close counts as a cancel only when the screen is in front and no platform was
                // picked; the interceptor sets the flag once a platform is chosen.
                if (!mIsOnPause)
                {
                    createPvParamsForShareCancel();
                }
            }
        });

    }

    public void changedSkin()
    {
        // Colors are looked up by resource name at call time, so running this again after a skin
        // switch picks up the new values.
        ownersub_main_nav.setBackgroundColor(ResUtil.getColor(this, "ahlib_bgcolor05"));
        ownersub_main_nav_right.setTextColor(ResUtil.getColor(this, "ahlib_textcolor02"));
        ownersub_main_nav_seg.setBackgroundColor(ResUtil.getColor(this, "ahlib_bgcolor02"));
    }

    /**
     * Static and needs no instance: builds the login-state broadcast and sends it through the
     * plugin context.
     */
    public static void notifyLoginStateChange(boolean loginSuccess, int userid)
    {
        Intent intent = new Intent(ACTION_LOGIN_STATE_CHANGE);
        intent.putExtra(BUNDLE_LOGIN_STATE, loginSuccess);
        // The user id is attached only when loginSuccess is false; on login, receivers get just
        // the boolean.
        if (!loginSuccess)
            intent.putExtra(BUNDLE_LOGIN_USERID, userid);
        // Restricting the intent to the app's own package keeps the broadcast from being delivered
        // to other apps.
        intent.setPackage(AHBaseApplication.getContext().getPackageName());
        PluginContext.getInstance().getContext().sendBroadcast(intent);
    }

    @Override
    public void onBackPressed()
    {
        // Back first closes an open share drawer; only a press with the drawer closed leaves the
        // screen.
        if (mShareDrawer != null && mShareDrawer.isOpenDrawer())
        {
            mShareDrawer.closeDrawer();
        }
        else
        {
            super.onBackPressed();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);

        // Every activity result also goes to the drawer, with this activity as the first argument,
        // after the base class has seen it.
        if (mShareDrawer != null)
            mShareDrawer.onActivityResult(this, requestCode, resultCode, data);
    }

    @Override
    public void finish()
    {
        // Every exit reports RESULT_OK, whichever path calls finish.
        setResult(RESULT_OK);
        super.finish();
    }

    private void showShareDrawer()
    {
        if (mShareDrawer != null)
        {
            // The drawer is opened before its content is set; the same title string is passed
            // twice to the share bean, with null as the last argument.
            mShareDrawer.openDrawer();
            String title=getString(R.string.owner_setup_share_h5_title);

            String shareUrl="https://share.example/app/topic/common/share_app/index.html";
            ShareInfoBean shareInfoBean = new ShareInfoBean(title, title, shareUrl, null);

            // 分享渠道前点击拦截
            AHBaseShareDrawer.ShareClickInteceptor inteceptor = new AHBaseShareDrawer.ShareClickInteceptor()
            {
                @Override
                public void intercept(AHBaseShareDrawer.SharePlatform which, ShareInfoBean entity)
                {
                    // Marks the screen as left before sharing starts, so the drawer-close listener
                    // does not post a cancel for a chosen platform; onResume clears the flag
                    // again.
                    mIsOnPause = true;
                    int typeForPVSharePlatform = 0;
                    HashMap<String, String> urlSampleParams = new HashMap<String, String>();
                    // Each listed platform adds its numeric value as the go parameter, picks its
                    // analytics share type and sets the description, one platform to a fixed text
                    // and the rest to the title. Any other platform leaves the type at 0 and adds
                    // no go parameter.
                    switch (which)
                    {
                    case QQ:
                        urlSampleParams.put("go", "" + AHBaseShareDrawer.SharePlatform.QQ.value());
                        typeForPVSharePlatform=AHUMSContants.SHARE_PLATFORM_QQ;
                        entity.desc=title;
                        break;
                    case QQzone:
                        urlSampleParams.put("go", "" + AHBaseShareDrawer.SharePlatform.QQzone.value());
                        typeForPVSharePlatform=AHUMSContants.SHARE_PLATFORM_QZONE;
                        entity.desc=title;
                        break;
                    case Wechat:
                        urlSampleParams.put("go", "" + AHBaseShareDrawer.SharePlatform.Wechat.value());
                        typeForPVSharePlatform=AHUMSContants.SHARE_PLATFORM_WEIXIN;
                        entity.desc="国内最专业的汽车资讯平台，让你变成汽车专家。";
                        break;
                    case Wechatfriends:
                        urlSampleParams.put("go", "" + AHBaseShareDrawer.SharePlatform.Wechatfriends.value());
                        typeForPVSharePlatform=AHUMSContants.SHARE_PLATFORM_WEIXIN_CIRCLE;

                        entity.desc=title;
                        break;
                    case Sina:
                        urlSampleParams.put("go", "" + AHBaseShareDrawer.SharePlatform.Sina.value());
                        typeForPVSharePlatform=AHUMSContants.SHARE_PLATFORM_SINA_WEIBO;
                        entity.desc=title;
                        break;
                    case Alipay:
                        urlSampleParams.put("go", "" + AHBaseShareDrawer.SharePlatform.Alipay.value());
                        typeForPVSharePlatform=AHUMSContants.SHARE_PLATFORM_ZHIFUBAO;
                        entity.desc=title;
                        break;
                    default:
                        break;
                    }
                    // The selection event is posted with the type chosen above, before the URL is
                    // rewritten.
                    createPvParamsForShareSelected(typeForPVSharePlatform);

                    // cont is added for every platform; the entity is then changed in place, its
                    // contentUrl replaced by the URL generateUrl builds from these parameters.
                    urlSampleParams.put("cont", "45");

                    AHShare ahShare = new AHShare(SettingActivity.this);
                    entity.contentUrl=ahShare.generateUrl(entity.contentUrl, urlSampleParams);
                    Log.d("860share", "desc:"+entity.desc);
                    Log.d("860share", "contentUrl:"+entity.contentUrl);
                }
            };
            // 分享结果回调
            AHBaseShareDrawer.ShareCallback callback = new AHBaseShareDrawer.ShareCallback()
            {
                @Override
                public void onStart(AHBaseShareDrawer.SharePlatform sharePlatform)
                {
                }

                @Override
                public void onError(AHBaseShareDrawer.SharePlatform sharePlatform, Throwable throwable)
                {
                    // Errors and cancels post the failed event with the mapped type, which is -1
                    // for a null platform.
                    createPvParamsForShareFailed(getTypeFormMedia(sharePlatform));
                }

                @Override
                public void onComplete(AHBaseShareDrawer.SharePlatform sharePlatform)
                {

                    // Success is posted only when the mapped type is not negative, which excludes
                    // the -1 returned for a null platform.
                    int typeForPVSharePlatform = getTypeFormMedia(sharePlatform);
                    if (typeForPVSharePlatform >= 0)
                    {
                        createPvParamsForShareSuccess(getTypeFormMedia(sharePlatform));
                    }
                }

                @Override
                public void onCancel(AHBaseShareDrawer.SharePlatform sharePlatform)
                {
                    createPvParamsForShareFailed(getTypeFormMedia(sharePlatform));
                }
            };
            // Content, interceptor and callback are attached together, and the click event is
            // posted once the drawer is prepared.
            mShareDrawer.setShareInfo(shareInfoBean, inteceptor, callback);

            createPvParamsForShareClick();
        }
    }

    /**
     * Maps a share platform to its analytics share type: -1 for null, five named platforms to
     * their own constants, and any other platform to the constant in the final else branch.
     */
    private int getTypeFormMedia(AHBaseShareDrawer.SharePlatform media)
    {
        int typeForPVSharePlatform = -1;
        if (media != null)
        {
            if (media == AHBaseShareDrawer.SharePlatform.Wechat)
            {
                typeForPVSharePlatform = AHUMSContants.SHARE_PLATFORM_WEIXIN;
            }
            else if (media == AHBaseShareDrawer.SharePlatform.Wechatfriends)
            {
                typeForPVSharePlatform = AHUMSContants.SHARE_PLATFORM_WEIXIN_CIRCLE;
            }
            else if (media == AHBaseShareDrawer.SharePlatform.QQ)
            {
                typeForPVSharePlatform = AHUMSContants.SHARE_PLATFORM_QQ;
            }
            else if (media == AHBaseShareDrawer.SharePlatform.QQzone)
            {
                typeForPVSharePlatform = AHUMSContants.SHARE_PLATFORM_QZONE;
            }
            else if (media == AHBaseShareDrawer.SharePlatform.Sina)
            {
                typeForPVSharePlatform = AHUMSContants.SHARE_PLATFORM_SINA_WEIBO;
            }
            else
            {
                typeForPVSharePlatform = AHUMSContants.SHARE_PLATFORM_ZHIFUBAO;
            }
        }
        return typeForPVSharePlatform;
    }

    private void createPvParamsForShareClick()
    {
        // Click event: the source label as object type plus blank object, series and spec ids,
        // with the third argument numbering the parameters 1 to 4.
        OwnerUmsParam params = new OwnerUmsParam();
        params.put("objecttypeid", String.valueOf(AHUMSContants.SETTING_SOURCE_LABEL), 1);
        params.put("objectid", "", 2);
        params.put("seriesid", "", 3);
        params.put("specid", "", 4);
        UmsAnalytics.postEventWithParams("share_event", params);

    }

    private void createPvParamsForShareSelected(int sharetype)
    {
        // Same four fields as the click event plus the chosen share type as the fifth, posted as a
        // selection event.
        UmsParams params = new UmsParams();
        params.put("objecttypeid", String.valueOf(AHUMSContants.SETTING_SOURCE_LABEL), 1);
        params.put("objectid", "", 2);
        params.put("seriesid", "", 3);
        params.put("specid", "", 4);
        params.put("sharetype", String.valueOf(sharetype), 5);
        UmsAnalytics.postEventSelectWithParams("share_type", params);

    }

    private void createPvParamsForShareSuccess(int sharetype)
    {
        // Success event with the same four fields and the mapped type under share_type.
        UmsParams params = new UmsParams();
        params.put("objecttypeid", String.valueOf(AHUMSContants.SETTING_SOURCE_LABEL), 1);
        params.put("objectid", "", 2);
        params.put("seriesid", "", 3);
        params.put("specid", "", 4);
        params.put("share_type", String.valueOf(sharetype), 5);
        UmsAnalytics.postEventWithSuccessParams("share_return_state", params);
    }

    private void createPvParamsForShareCancel()
    {
        UmsParams params = new UmsParams();
        // Cancel and failure events put the current user id in objecttypeid instead of the source
        // label.
        params.put("objecttypeid", String.valueOf(UmsAnalytics.getUserId()), 1);
        UmsAnalytics.postEventWithParams("share_return_state_cancel", params);
    }

    private void createPvParamsForShareFailed(int sharetype)
    {
        UmsParams params = new UmsParams();
        params.put("objecttypeid", String.valueOf(UmsAnalytics.getUserId()), 1);
        params.put("share_type", String.valueOf(sharetype), 2);
        UmsAnalytics.postEventWithParamsStatus("share_return_state_failed", params);
    }

    @Override
    public void onShareClick()
    {
        // OwnerSetUpFragment calls this through ShareListener; a drawer that is already open is
        // left alone, so the share info and click event are not set up twice.
        if (mShareDrawer != null && !mShareDrawer.isOpenDrawer())
        {
            showShareDrawer();
        }
    }
}
