/*
 * Lists a fixed set of 33 host names for network diagnosis and opens OwnerDetectionNetActivity
 * with the chosen host as its url extra. A host comes either from tapping a list row or from the
 * top bar's right button, which opens a text dialog and forwards non-empty input. onCreate only
 * sets the layout. fillStaticUIData binds the views, wires the listeners, applies skin colours
 * through onSkinChanged and fills the list last in initData. onCreate and onDestroy each report a
 * join point to VisitPathTracer before calling super.
 */
package com.calbedor.plugin.setting.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.calbedor.ahcrashanalysis.tracer.VisitPathTracer;
import com.calbedor.mainlib.common.util.DialogUtils;
import com.calbedor.mainlib.common.util.ResUtil;
import com.calbedor.mainlib.core.BaseActivity;
import com.calbedor.plugin.setting.R;
import com.calbedor.plugin.setting.ui.adapter.DetectionNetAccurateAdapter;
import com.calbedor.plugin.setting.view.AHEditTextDialog;

import java.util.Arrays;
import java.util.List;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * Implements View.OnClickListener so that one onClick handles both top bar buttons, told apart by
 * view id.
 */
public class OwnerDetectionNetAccurateActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = "OwnerDetectionNetActivity";
    /**
     * Static join point descriptors, filled once by ajc$preClinit from the static initializer
     * before any instance exists.
     */
    private static JoinPoint.StaticPart ajc$tjp_0 = null;
    private static JoinPoint.StaticPart ajc$tjp_1 = null;

    //top bar
    private View navigationView;
    private TextView returnView;
    private TextView titleView;
    private View line;

    //网络检测内容
    private TextView contentTv;
    private TextView submitTv;
    private ListView listView;

    /**
     * Fixed-size view of the split array from Arrays.asList; adding or removing entries throws
     * UnsupportedOperationException.
     */
    private List<String> list;
    private DetectionNetAccurateAdapter adapter;

    static {
        ajc$preClinit();
    }

    // join point descriptors for the visit path tracer
    private static void ajc$preClinit() {
        Factory factory = new Factory("OwnerDetectionNetAccurateActivity.java", OwnerDetectionNetAccurateActivity.class);
        ajc$tjp_0 = factory.makeSJP("method-execution",
                factory.makeMethodSig("4", "onCreate",
                        "com.calbedor.plugin.setting.ui.activity.OwnerDetectionNetAccurateActivity", "android.os.Bundle",
                        "savedInstanceState", "", "void"), 39);
        ajc$tjp_1 = factory.makeSJP("method-execution",
                factory.makeMethodSig("4", "onDestroy",
                        "com.calbedor.plugin.setting.ui.activity.OwnerDetectionNetAccurateActivity", "", "", "", "void"), 120);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The activity is passed as both this and target, with the bundle as the only argument,
        // matching the onCreate signature held in ajc$tjp_0.
        JoinPoint point = Factory.makeJP(ajc$tjp_0, this, this, savedInstanceState);
        VisitPathTracer.aspectOf().onActivityCreateBefore(point);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.owner_detection_net_accurate);
    }

    @Override
    public void fillStaticUIData() {
        //初始化top bar
        navigationView = findViewById(R.id.owner_detection_net_topbar_layout);

        // The back and right buttons are looked up inside the top bar layout, not the whole
        // window.
        returnView = navigationView.findViewById(R.id.comment_back_TextView);
        returnView.setOnClickListener(this);


        titleView = navigationView.findViewById(R.id.navigation_title_TextView);
        titleView.setText(getResources().getString(R.string.detection_setting_net_diagnose));
        submitTv = navigationView.findViewById(R.id.navigation_right_TextView);
        submitTv.setText(getResources().getString(R.string.detection_setting_net_custom));
        submitTv.setOnClickListener(this);
        navigationView.findViewById(R.id.navigation_right2_TextView).setVisibility(View.GONE);

        contentTv = findViewById(R.id.owner_detection_net_content);
        line = findViewById(R.id.owner_detection_net_line1);

        listView = findViewById(R.id.listView);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Reads the host shown at the tapped row; for position 0 that is
                // app.api.carportal.example, passed on with no scheme.
                String url = adapter.getData(position);
                OwnerDetectionNetActivity.invoke(OwnerDetectionNetAccurateActivity.this,url);
            }
        });

        // Runs after navigationView, line, returnView, submitTv, titleView and contentTv are all
        // assigned, and before initData, so the list is filled last.
        onSkinChanged();
        initData();
    }

    private void initData() {
        // Splitting on commas yields 33 hosts; the same string is the fallback list in
        // OwnerDetectionNetActivity.exceuteCheck when no url extra is given.
        String sourceStr = "app.api.carportal.example,ad.app.carportal.example,cont.app.carportal.example,forum.app.carportal.example,x.carimages.example,www.carimages.example,www0.carimages.example,www1.carimages.example,car0.carimages.example,car1.carimages.example,club0.carimages.example,club1.carimages.example,app0.carimages.example,app1.carimages.example,i0.carimages.example,i1.carimages.example,img.carportal.example,img.carimages.example,img0.carimages.example,img1.carimages.example,yc1.carimages.example,2sc0.carimages.example,2sc1.carimages.example,dealer0.carimages.example,dealer1.carimages.example,k0.carimages.example,k1.carimages.example,mall0.carimages.example,mall1.carimages.example,super0.carimages.example,super1.carimages.example,y0.carimages.example,y1.carimages.example";
        String[] urlArr = sourceStr.split(",");
        list = Arrays.asList(urlArr);

        // listView must already be bound, which fillStaticUIData ensures by calling this method
        // last.
        adapter = new DetectionNetAccurateAdapter(this);
        adapter.setData(list);
        listView.setAdapter(adapter);
    }

    /**
     * Starts the screen with no extras.
     */
    public static void invoke(Context mContext) {
        Intent mIntent = new Intent();
        mIntent.setClass(mContext, OwnerDetectionNetAccurateActivity.class);
        mContext.startActivity(mIntent);
    }

    public void onSkinChangedActivity() {
        navigationView.setBackgroundColor(ResUtil.getColor(this, "ahlib_bgcolor05"));
        line.setBackgroundColor(ResUtil.getColor(this, "ahlib_bgcolor33"));
        returnView.setTextColor(ResUtil.getColor(this, "ahlib_textcolor02"));
        submitTv.setTextColor(ResUtil.getColor(this, "ahlib_textcolor02"));
        // The title colour comes from a fixed resource rather than a skin lookup.
        titleView.setTextColor(getResources().getColor(R.color.dir_primarybar_txt));
        contentTv.setTextColor(ResUtil.getColor(this, "ahlib_textcolor01"));
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.comment_back_TextView:
                finish();
                break;
            case R.id.navigation_right_TextView:
                final AHEditTextDialog dialog = new AHEditTextDialog(this);
                // The second argument is the confirm label.
                dialog.showDialog("请输入网址或ip", "确定", "取消", new AHEditTextDialog.PromptListener() {
                    @Override
                    public void onClick(DialogUtils.CLICK_LISTENER which, String inputWord) {
                        switch (which) {
                            case LEFT:
                                // Only the LEFT choice acts, and TextUtils.isEmpty also rejects
                                // null, so blank or missing input opens nothing; typing an IP
                                // address opens the diagnosis screen for that address.
                                if (!TextUtils.isEmpty(inputWord)) {
                                    OwnerDetectionNetActivity.invoke(OwnerDetectionNetAccurateActivity.this,inputWord);
                                }
                                break;
                        }
                    }
                });
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Reported before super.onDestroy, mirroring onCreate.
        JoinPoint point = Factory.makeJP(ajc$tjp_1, this, this);
        VisitPathTracer.aspectOf().onActivityDestroyBefore(point);
        super.onDestroy();
    }

}
