/*
 * Shows the video autoplay setting as three rows, each with a check image, and stores the choice
 * through VideoDefinitionSPreferences as 0, 1 or 2. fillStaticUIData finds the views and marks the
 * stored mode; each row click writes its code, posts an analytics event and reads the preference
 * back to move the check mark.
 */
package com.calbedor.plugin.setting.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calbedor.ahcrashanalysis.tracer.VisitPathTracer;
import com.calbedor.mainlib.business.analysis.UmsAnalytics;
import com.calbedor.mainlib.core.BaseActivity;
import com.calbedor.plugin.setting.R;
import com.calbedor.plugin.setting.util.OwnerUmsParam;
import com.calbedor.videoplayer.utils.VideoDefinitionSPreferences;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * 视频自动播放设置页
 */
public class SettingVideoInfoActivity extends BaseActivity implements View.OnClickListener
{
    private RelativeLayout rl3g;
    private RelativeLayout rlWifi;
    private RelativeLayout rlClose;

    private ImageView iv3g;
    private ImageView ivWifi;
    private ImageView ivClose;

    /**
     * Join-point description for onCreate, built once so each create can be reported to
     * VisitPathTracer.
     */
    private static JoinPoint.StaticPart onCreateJp = null;
    static
    {
        initJoinPoints();
    }
    private static void initJoinPoints()
    {
        Factory factory = new Factory("SettingVideoInfoActivity.java",SettingVideoInfoActivity.class);
        onCreateJp = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onCreate", "com.calbedor.plugin.setting.ui.activity.SettingVideoInfoActivity", "android.os.Bundle", "savedInstanceState", "", "void"), 37);
    }

    /**
     * Starts the screen with an explicit intent that carries no extras or flags.
     */
    public static void launch(Context context)
    {
        Intent intent = new Intent();
        intent.setClass(context, SettingVideoInfoActivity.class);
        context.startActivity(intent);
    }

    public void onSkinChangedActivity()
    {

    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        JoinPoint jp = Factory.makeJP(onCreateJp,this,this,savedInstanceState);
        VisitPathTracer.aspectOf().onActivityCreateBefore(jp);
        super.onCreate(savedInstanceState);
        // Only the layout is set here; views are looked up in fillStaticUIData, so the row and
        // image fields stay null until that runs.
        setContentView(R.layout.setting_video_layout);
    }

    private void findViews()
    {
        ((TextView) findViewById(R.id.comment_back_TextView)).setText(null);
        ((TextView) findViewById(R.id.navigation_title_TextView)).setText(R.string.owner_setup_video);
        findViewById(R.id.comment_back_TextView).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                finish();
            }
        });

        rl3g = findViewById(R.id.rl_3g);
        rl3g.setOnClickListener(this);
        iv3g = findViewById(R.id.iv_3g);

        rlWifi = findViewById(R.id.rl_wifi);
        rlWifi.setOnClickListener(this);
        ivWifi = findViewById(R.id.iv_wifi);

        rlClose = findViewById(R.id.rl_close);
        rlClose.setOnClickListener(this);
        ivClose = findViewById(R.id.iv_close);

    }

    /**
     * Makes exactly one check image visible for codes 0, 1 and 2; any other code leaves all three
     * as they were.
     */
    private void setVideoInfo(int videoPlayType)
    {
        switch (videoPlayType)
        {
        //3g下自动播放
        case 0:
            iv3g.setVisibility(View.VISIBLE);
            ivClose.setVisibility(View.GONE);
            ivWifi.setVisibility(View.GONE);
            break;

        //WiFi下自动播放
        case 1:
            ivWifi.setVisibility(View.VISIBLE);
            iv3g.setVisibility(View.GONE);
            ivClose.setVisibility(View.GONE);
            break;

        //关闭自动播放
        case 2:
            ivClose.setVisibility(View.VISIBLE);
            iv3g.setVisibility(View.GONE);
            ivWifi.setVisibility(View.GONE);
            break;

        default:
            break;

        }

    }

    @Override
    public void fillStaticUIData()
    {
        super.fillStaticUIData();
        findViews();
        // findViews must run first, since setVideoInfo uses the image fields it assigns.
        setVideoInfo(VideoDefinitionSPreferences.getVideoPlayType(this));
    }

    @Override
    public void onClick(View v)
    {
        // Stored codes run from 0 to 2, while the analytics type ids are one higher, "1" to "3";
        // the wifi row, for example, stores 1 and logs "2".
        switch (v.getId())
        {
        case R.id.rl_3g:
            VideoDefinitionSPreferences.setVideoPlayType(this, 0);
            pvVideoAutoPlayClick("1");
            break;

        case R.id.rl_wifi:
            VideoDefinitionSPreferences.setVideoPlayType(this, 1);
            pvVideoAutoPlayClick("2");
            break;

        case R.id.rl_close:
            VideoDefinitionSPreferences.setVideoPlayType(this, 2);
            pvVideoAutoPlayClick("3");
            break;

        default:
            break;

        }
        // The display is refreshed from the stored value rather than the clicked row, so it shows
        // what the preference returns.
        setVideoInfo(VideoDefinitionSPreferences.getVideoPlayType(this));
    }

    /**
     * Static and needs no instance of this screen; posts the user id and type id under the
     * autoplay event.
     */
    public static void pvVideoAutoPlayClick(String typeId)
    {
        OwnerUmsParam params = new OwnerUmsParam();
        params.put("userid", String.valueOf(UmsAnalytics.getUserId()), 1);
        params.put("typeid", typeId, 2);
        UmsAnalytics.postEventWithParams("aritlce_auto_video", params);
    }
}
