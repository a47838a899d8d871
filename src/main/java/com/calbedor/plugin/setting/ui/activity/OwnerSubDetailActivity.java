/*
 * Shows one settings sub-page in a tabbed ViewPager. The page is chosen by an integer "pageTo"
 * intent extra, which a deep-link URI can supply by being copied into the extras before the layout
 * is built. onCreate runs the scheme handling, registers a login-state receiver that closes the
 * screen on logout, then fills the title and fragment lists in initView and applies skin colours.
 * Leaving through the bottom return button or the back key first lets a visible push-settings
 * fragment save through savePushSetting. The receiver registered in onCreate is unregistered in
 * onDestroy.
 */
package com.calbedor.plugin.setting.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calbedor.commonlib.view.tabbar.AHViewPagerTabBar;
import com.calbedor.mainlib.common.util.LogUtil;
import com.calbedor.mainlib.common.util.ResUtil;
import com.calbedor.mainlib.common.view.BaseFragment;
import com.calbedor.mainlib.common.view.BaseFragmentPagerAdapter;
import com.calbedor.mainlib.core.BaseFragmentActivity;
import com.calbedor.plugin.setting.R;
import com.calbedor.plugin.setting.ui.fragment.OwnerSetUpAboutFragment;
import com.calbedor.plugin.setting.ui.fragment.OwnerSetUpPushFragment;

import java.util.ArrayList;
import java.util.List;

public class OwnerSubDetailActivity extends BaseFragmentActivity {

	public final static String ARG_PAGETO = "pageTo";
	public final static String ARG_MSGTO = "msgTo";
	
	/**
	 * These values are the cases initView switches on; BIND and INPUT_INFO add only a tab title,
	 * while PUSH and ABOUT add a title and a fragment.
	 */
	public final static int ARG_PAGETO_BIND = 2;	   	// 绑定
	public final static int ARG_PAGETO_PUSH = 3;	   	// 推送设置
	public final static int ARG_PAGETO_ABOUT = 4;	   					// 关于
	public final static int ARG_PAGETO_INPUT_INFO = 6;	   				// 完善资料
	public final static int ARG_PAGETO_BUYCAR_CALCULATE = 7;	   		// 买车计算
	public final static int ARG_PAGETO_SYSTEM_MESSAGE = 8;	   			// 系统消息
	
	public final static int OWNER_BUYCARCALCULATE_NECESSARY = 10002;
	public final static int OWNER_BUYCARCALCULATE_INSURANCE = 10003;

	private static final String TAG = "OwnerSubDetailActivity";
	
	private ImageView nav_leftarrow;
	private ImageView nav_rightarrow;
	private TextView bottomReturn;
	private AHViewPagerTabBar tabs;
	private TextView ownersubdetail_main_reply;
	private RelativeLayout ownersubdetail_main_nav;
	private RelativeLayout ownersubdetail_main_bottom;
	private TextView ownersubdetail_main_nav_seg;
	private TextView ownersubdetail_main_bottom_seg;
    private ViewPager mViewPager;
    private List<String> mTitles;
    private List<BaseFragment> mListFragments;
    private BaseFragmentPagerAdapter mFragmentPagerAdapter;
    private int pageTo;
    private String msgTo;
    
    /**
     * handleSchemeJump matches these exactly, so a URI with host "setting", path "/push" and query
     * pageTo=3 opens the push settings page.
     */
    public static final String KEY_HOST_SETTING = "setting";
    public static final String KEY_PATH_OWNER_DETAIL = "/push";
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// This has to run before pageTo is read below, because it writes the URI's values into
		// this same Intent as extras.
		if(getIntent()!=null && getIntent().getData() != null){
			handleSchemeJump();
		}
		// The matching unregister in onDestroy sits in a try block because unregisterReceiver
		// throws for a receiver that is not registered.
		IntentFilter filter = new IntentFilter(ACTION_LOGIN_STATE_CHANGE);
		registerReceiver(mBroadcastReceiver, filter);
		setContentView(R.layout.ownersubdetail_main);
		
		// With no extra the default 0 matches no case in initView, so both lists stay empty and
		// the pager has no pages.
		pageTo = getIntent().getIntExtra(ARG_PAGETO, 0);
		msgTo = getIntent().getStringExtra(ARG_MSGTO);
		
		mTitles = new ArrayList<String>();
		mListFragments = new ArrayList<BaseFragment>();
		initView();
		changedSkin();
    }

	@Override
	protected void onDestroy() {
		try {
			unregisterReceiver(mBroadcastReceiver);
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.onDestroy();
	}

	/* 登录退出广播 */
	private static final String ACTION_LOGIN_STATE_CHANGE = "com.miravex.autohome.ACTION_LOGIN_STATE";
	private static final String BUNDLE_LOGIN_STATE = "bundle_login_state";
	/**
	 * Closes the screen when the login flag is false; a broadcast that lacks the extra also reads
	 * as false, so it closes the screen too.
	 */
	private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
            if(intent != null && ACTION_LOGIN_STATE_CHANGE.equals(intent.getAction())) {
            	if(intent != null) {
            		boolean islogin = intent.getBooleanExtra(BUNDLE_LOGIN_STATE, false);
            		if(!islogin) {
            			OwnerSubDetailActivity.this.finish();
            			return;
            		}
            	}
            }
		}
	};

	
	private void initView() {
		tabs = findViewById(R.id.ownersubdetail_main_tabs);
		nav_leftarrow = findViewById(R.id.ownersubdetail_main_nav_leftarrow);
		nav_rightarrow = findViewById(R.id.ownersubdetail_main_nav_rightarrow);
        mViewPager = findViewById(R.id.ownersubdetail_main_pager);
        bottomReturn = findViewById(R.id.ownersubdetail_main_return);
        ownersubdetail_main_reply = findViewById(R.id.ownersubdetail_main_reply);
        ownersubdetail_main_nav = findViewById(R.id.ownersubdetail_main_nav);
        ownersubdetail_main_bottom = findViewById(R.id.ownersubdetail_main_bottom);
        ownersubdetail_main_nav_seg = findViewById(R.id.ownersubdetail_main_nav_seg);
        ownersubdetail_main_bottom_seg = findViewById(R.id.ownersubdetail_main_bottom_seg);
        
        switch(pageTo){
        case ARG_PAGETO_BIND:
        	mTitles.add("帐号绑定");
        	break;
        case ARG_PAGETO_PUSH:
        	mTitles.add("推送设置");
        	mListFragments.add(new OwnerSetUpPushFragment());
        	break;
        case ARG_PAGETO_ABOUT:
        	mTitles.add("关于");
        	mListFragments.add(new OwnerSetUpAboutFragment());
        	break;
        case ARG_PAGETO_INPUT_INFO:
        	mTitles.add("完善资料");
        	break;
        }
			
        // The adapter is given the same two lists that the switch just filled, so they have to be
        // complete before this point.
        mFragmentPagerAdapter = new BaseFragmentPagerAdapter(getSupportFragmentManager(), mTitles, mListFragments);
        mViewPager.setAdapter(mFragmentPagerAdapter);
        tabs.setViewPager(mViewPager);
        
        tabs.setOnScrollStopListner(new AHViewPagerTabBar.OnScrollStopListener() {
		    @Override
		    public void onScrollStopped() {
		    	nav_leftarrow.setVisibility(View.VISIBLE);
		    	nav_rightarrow.setVisibility(View.VISIBLE);
	    	
			    // Both arrows are shown first, then each is hidden at its edge; e.g. child right
			    // 800, width 360, scrollX 440 gives 440+360=800, which hides the right arrow, and
			    // scrollX 0 hides the left one.
			    int topChildR = tabs.getChildAt(0).getRight();  // 第一个TextView的最右边的位置
				int scrollX = tabs.getScrollX(); // 水平滑动距离
				int allWidth = tabs.getWidth();
				if (scrollX == 0) { // 滑至最左边
					nav_leftarrow.setVisibility(View.GONE);
				}
				if (topChildR == scrollX + allWidth) { // 滑至最右边
					nav_rightarrow.setVisibility(View.GONE);
				}
		    }
		});
        
        // The save runs before finish so the push fragment is still attached when it writes its
        // state.
        bottomReturn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				savePushSetting();
				OwnerSubDetailActivity.this.finish();
			}
		});
	}
	
	/**
	 * Colours are looked up by resource name through ResUtil, so the same call re-applies the
	 * current skin when onSkinChangedFragmentActivity fires.
	 */
	public void changedSkin() {
		//替换皮肤
			ownersubdetail_main_reply.setBackgroundDrawable(getResources().getDrawable(R.drawable.bar_btn_comment));
			ownersubdetail_main_nav.setBackgroundColor(ResUtil.getColor(this, "ahlib_bgcolor05"));
			ownersubdetail_main_bottom.setBackgroundColor(ResUtil.getColor(this, "ahlib_bgcolor05"));
			ownersubdetail_main_nav_seg.setBackgroundColor(ResUtil.getColor(this, "ahlib_bgcolor02"));
			ownersubdetail_main_bottom_seg.setBackgroundColor(ResUtil.getColor(this, "ahlib_bgcolor02"));
	}

	public void onSkinChangedFragmentActivity() 
	{
	    changedSkin();
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the back key triggers the save; the event is then passed to the superclass
		// unchanged, so normal back handling still follows.
		if(keyCode == KeyEvent.KEYCODE_BACK){
			savePushSetting();
		}
	    return super.onKeyDown(keyCode, event);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	
	/**
	 * 保存推送设置
	 */
	private void savePushSetting() {
		// Looks up the fragment behind the current pager position in the adapter; pages other than
		// the push fragment are left alone.
		int id = mViewPager.getCurrentItem();
		BaseFragment fragment = (BaseFragment)mFragmentPagerAdapter.getItem(id);
		if(fragment != null && fragment instanceof OwnerSetUpPushFragment) {
			((OwnerSetUpPushFragment)fragment).onBackPressed();
		}
	}

	/*
	 * 处理协议跳转传递过来的参数
	 * */
	private void handleSchemeJump() {
		Intent intent = getIntent();
		Uri scheme = intent.getData();
		LogUtil.d(TAG,TAG+"--scheme: "+scheme);
		// Both host and encoded path must match exactly, with no case folding; any other URI
		// leaves the intent extras untouched.
		if(scheme != null && scheme.getHost()!=null){
			if(scheme.getHost().equals(KEY_HOST_SETTING)){
				if(KEY_PATH_OWNER_DETAIL.equals(scheme.getEncodedPath())){
					String pageTo = scheme.getQueryParameter("pageTo");
					String msgTo = scheme.getQueryParameter("msgTo");
					// A missing or non-numeric pageTo makes Integer.valueOf throw, and then msgTo is
					// not stored. msgTo is kept as the String that onCreate reads.
					try {
						intent.putExtra(ARG_PAGETO,Integer.valueOf(pageTo));
						intent.putExtra(ARG_MSGTO,msgTo);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}
	}
}
