/*
 * Checks the video autoplay screen reached from the settings page: the test taps the video row,
 * builds the started activity from the recorded intent, picks each option and checks the stored
 * value, the single visible check mark and the one analytics event. It then resumes the settings
 * page, whose row label must show the last choice.
 */
package com.calbedor.plugin.setting.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.calbedor.mainlib.business.analysis.UmsAnalytics;
import com.calbedor.plugin.setting.Idle;
import com.calbedor.plugin.setting.R;
import com.calbedor.videoplayer.utils.VideoDefinitionSPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The video autoplay screen, opened from the settings page's video row. */
@RunWith(RobolectricTestRunner.class)
public class SettingVideoInfoActivityTest {

    /** The visible check marks, as "3g", "wifi", "close". */
    private static String marks(SettingVideoInfoActivity a) {
        // Joins the names of the visible marks with commas, so two visible marks would read
        // "3g,wifi" and fail the single-name checks.
        StringBuilder sb = new StringBuilder();
        int[] ids = {R.id.iv_3g, R.id.iv_wifi, R.id.iv_close};
        String[] names = {"3g", "wifi", "close"};
        for (int i = 0; i < 3; i++) {
            if (a.findViewById(ids[i]).getVisibility() == View.VISIBLE) sb.append(sb.length() > 0 ? "," : "").append(names[i]);
        }
        return sb.toString();
    }

    @Test
    public void rowOpensScreenWhoseChoiceStoresMarksPostsAndLabelsTheRow() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        UmsAnalytics.EVENTS.clear();
        ActivityController<SettingActivity> settings = Robolectric.buildActivity(SettingActivity.class).setup();
        assertTrue(Idle.until(() -> settings.get().findViewById(R.id.owner_setup_video) != null));
        TextView label = settings.get().findViewById(R.id.owner_setup_video_info);
        // With nothing stored yet, the row shows the Wi-Fi-only label.
        assertEquals("仅Wi-Fi", label.getText().toString());

        assertTrue(settings.get().findViewById(R.id.owner_setup_video).performClick());
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(SettingVideoInfoActivity.class.getName(), started.getComponent().getClassName());
        // Pausing now lets the later resume refresh the label, as a real return to the page would.
        settings.pause();
        // Robolectric does not launch the started activity, so the test builds it from the
        // recorded intent.
        SettingVideoInfoActivity video = Robolectric.buildActivity(SettingVideoInfoActivity.class, started).setup().get();
        assertEquals("wifi", marks(video));

        // Index by index, the row tapped, the value stored and the mark shown; close is picked
        // twice to check that choosing it again still stores and posts.
        int[] rows = {R.id.rl_3g, R.id.rl_close, R.id.rl_wifi, R.id.rl_close};
        int[] stored = {0, 2, 1, 2};
        String[] shown = {"3g", "close", "wifi", "close"};
        for (int i = 0; i < rows.length; i++) {
            UmsAnalytics.EVENTS.clear();
            assertTrue(video.findViewById(rows[i]).performClick());
            assertEquals(stored[i], VideoDefinitionSPreferences.getVideoPlayType(app));
            assertEquals(shown[i], marks(video));
            assertEquals(1, UmsAnalytics.EVENTS.size());
            UmsAnalytics.Event e = UmsAnalytics.EVENTS.get(0);
            assertEquals("aritlce_auto_video", e.name);
            // typeid is the stored value plus one, so close (stored 2) posts "3".
            assertEquals(String.valueOf(stored[i] + 1), e.params.get("typeid"));
        }

        video.finish();
        // On resume, the page re-reads the stored choice, here close, and relabels the row.
        settings.resume();
        assertEquals("关闭", label.getText().toString());
    }
}
