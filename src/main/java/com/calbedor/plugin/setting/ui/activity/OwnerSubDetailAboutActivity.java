/*
 * Shows web view fragments in a ViewPager under a scrollable tab bar and picks the page from the
 * pageTo intent extra. onCreate reads the extra and creates the title and fragment lists. initView
 * fills those lists in a switch, wires them into a BaseFragmentPagerAdapter and the tab bar, and
 * sets listeners. changedSkin then colours the header, footer and dividers. The two lists are
 * parallel, because each case adds one title and one fragment at matching positions. A scroll
 * listener shows or hides the left and right arrows depending on whether the tab strip can scroll
 * further in each direction.
 */
package com.calbedor.plugin.setting.ui.activity;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calbedor.ahcrashanalysis.tracer.VisitPathTracer;
import com.calbedor.commonlib.view.tabbar.AHViewPagerTabBar;
import com.calbedor.mainlib.common.util.ResUtil;
import com.calbedor.mainlib.common.view.BaseFragment;
import com.calbedor.mainlib.common.view.BaseFragmentPagerAdapter;
import com.calbedor.mainlib.core.BaseFragmentActivity;
import com.calbedor.plugin.setting.R;
import com.calbedor.plugin.setting.ui.fragment.OwnerSetUpAboutWebViewFragment;

import java.util.ArrayList;
import java.util.List;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class OwnerSubDetailAboutActivity extends BaseFragmentActivity {
	/**
	 * Extra key read in onCreate; callers put one of the ARG_ values below under it.
	 */
	public static final String ARG_PAGETO = "pageTo";
	private int pageTo;
	/**
	 * Only 1, 2, 3, 8 and 9 have cases in initView; 4, 6, 7 and any other value fall to the
	 * default branch.
	 */
	public static final int ARG_PAGETO_INTRODUCTION = 1;
	public static final int ARG_PAGETO_QUESTION = 2;
	public static final int ARG_PAGETO_LAWSTATEMENT = 3;
	public static final int ARG_PAGETO_CONTRAST_GO_ADD = 4;
	public static final int ARG_PAGETO_INSURANCE = 6;
	public static final int ARG_PAGETO_NECESSARY = 7;
	public static final int ARG_PRIVACY_POLICY = 8;
	public static final int ARG_PRIVACY_LICENSE = 9;

	private RelativeLayout ownersubdetailabout_main_nav, ownersubdetailabout_main_bottom;
	private TextView bottomReturn, nav_seg, bottom_seg;
	private AHViewPagerTabBar tabs;
	private ImageView nav_leftarrow, nav_rightarrow;
	private ViewPager mViewPager;
	private BaseFragmentPagerAdapter mFragmentPagerAdapter;
	private List<BaseFragment> mListFragments;
	private List<String> mTitles;
	/**
	 * Built once by the static initializer and reused on every onCreate call to describe that
	 * method to the visit-path tracer.
	 */
	private static JoinPoint.StaticPart onCreateJoinPoint = null;
	static {
        initJoinPoints();
    }

    private static void initJoinPoints() {
        Factory fac = new Factory("OwnerSubDetailAboutActivity.java", OwnerSubDetailAboutActivity.class);
    
        onCreateJoinPoint = fac.makeSJP("method-execution", fac.makeMethodSig("4", "onCreate", "com.calbedor.plugin.setting.ui.activity.OwnerSubDetailAboutActivity", "android.os.Bundle", "savedInstanceState", "", "void"), 54);
    }

	@Override
	protected void onCreate(Bundle savedInstanceState) {
	    JoinPoint point = Factory.makeJP(onCreateJoinPoint, this, this, savedInstanceState);
	    VisitPathTracer.aspectOf().onActivityCreateBefore(point);
		super.onCreate(savedInstanceState);
		super.setContentView(R.layout.ownersubdetailabout_main);
		// A missing extra gives 0, which matches no case, so both lists stay empty and the pager
		// gets an adapter with no pages.
		pageTo = getIntent().getIntExtra(ARG_PAGETO, 0);
		// Both lists must exist before initView, which appends to them and passes them to the
		// adapter.
		mTitles = new ArrayList<String>();
		mListFragments = new ArrayList<BaseFragment>();
		initView();
		// 换肤
		changedSkin();
	}

	private void initView() {

		tabs = findViewById(R.id.ownersubdetailabout_main_tabs);
		nav_leftarrow = findViewById(R.id.ownersubdetailabout_main_nav_leftarrow);
		nav_rightarrow = findViewById(R.id.ownersubdetailabout_main_nav_rightarrow);
		mViewPager = findViewById(R.id.ownersubdetailabout_main_pager);
		bottomReturn = findViewById(R.id.ownersubdetailabout_main_return);
		ownersubdetailabout_main_nav = findViewById(R.id.ownersubdetailabout_main_nav);
		ownersubdetailabout_main_bottom = findViewById(R.id.ownersubdetailabout_main_bottom);
		nav_seg = findViewById(R.id.ownersubdetailabout_main_nav_seg);
		bottom_seg = findViewById(R.id.ownersubdetailabout_main_bottom_seg);

		// Each case adds exactly one title and one fragment, keeping the lists the same length.
		// The fragments are created without arguments, so nothing in this method tells them which
		// page to show.
		switch (pageTo) {
		case ARG_PAGETO_INTRODUCTION: {
			mTitles.add("功能介绍");
			mListFragments.add(new OwnerSetUpAboutWebViewFragment());
			break;
		}
		case ARG_PAGETO_QUESTION: {
			mTitles.add("常见问题");
			mListFragments.add(new OwnerSetUpAboutWebViewFragment());
			break;
		}
		case ARG_PAGETO_LAWSTATEMENT: {
			mTitles.add("法律声明");
			mListFragments.add(new OwnerSetUpAboutWebViewFragment());
			break;
		}
		case ARG_PRIVACY_POLICY: {
            mTitles.add("隐私政策");
            mListFragments.add(new OwnerSetUpAboutWebViewFragment());
            break;
        }
		case ARG_PRIVACY_LICENSE: {
            mTitles.add("营业执照");
            mListFragments.add(new OwnerSetUpAboutWebViewFragment());
            break;
        }
		default:
			break;

		}

		mFragmentPagerAdapter = new BaseFragmentPagerAdapter(getSupportFragmentManager(), mTitles, mListFragments);
		mViewPager.setAdapter(mFragmentPagerAdapter);
		// Done after setAdapter, so the pager already has its pages when the tab bar is attached
		// to it.
		tabs.setViewPager(mViewPager);

		tabs.setOnScrollStopListner(new AHViewPagerTabBar.OnScrollStopListener() {
			@Override
			public void onScrollStopped() {
				// Shows both arrows first, then hides each one whose edge has been reached.
				nav_leftarrow.setVisibility(View.VISIBLE);
				nav_rightarrow.setVisibility(View.VISIBLE);
				// Compares the right edge of the strip's first child with the visible right edge.
				// For example, with width 720 and child right 1200, the left arrow hides at
				// scrollX 0, and at scrollX 480 the right arrow hides because 480 + 720 = 1200.
				int topChildR = tabs.getChildAt(0).getRight();
				int scrollX = tabs.getScrollX();
				int allWidth = tabs.getWidth();
				if (scrollX == 0) {
					nav_leftarrow.setVisibility(View.GONE);
				}
				// An exact equality test, so the right arrow hides only when the visible edge
				// lands precisely on the child's right edge.
				if (topChildR == scrollX + allWidth) {
					nav_rightarrow.setVisibility(View.GONE);
				}
			}
		});

		bottomReturn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	/**
	 * Looks up background colours by resource name through ResUtil; it runs from onCreate after
	 * initView and again on every skin change.
	 */
	public void changedSkin() {
		ownersubdetailabout_main_nav.setBackgroundColor(ResUtil.getColor(this, "ahlib_bgcolor05"));
		ownersubdetailabout_main_bottom.setBackgroundColor(ResUtil.getColor(this, "ahlib_bgcolor05"));
		nav_seg.setBackgroundColor(ResUtil.getColor(this, "ahlib_bgcolor02"));
		bottom_seg.setBackgroundColor(ResUtil.getColor(this, "ahlib_bgcolor02"));
	}

	/**
	 * Skin-change entry point, which delegates to changedSkin so both paths apply the same
	 * colours.
	 */
	public void onSkinChangedFragmentActivity() {
		changedSkin();
	}


}
