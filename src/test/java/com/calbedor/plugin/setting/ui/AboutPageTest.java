package com.calbedor.plugin.setting.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.calbedor.mainlib.business.ui.commonbrowser.activity.CommBrowserActivity;
import com.calbedor.mainlib.common.constant.AHClientConfig;
import com.calbedor.plugin.setting.Idle;
import com.calbedor.plugin.setting.R;
import com.calbedor.plugin.setting.plugintest.PluginCheckActivity;
import com.calbedor.plugin.setting.storage.OwnerSpHelper;
import com.calbedor.plugin.setting.ui.activity.OwnerSubDetailActivity;

import java.util.concurrent.atomic.AtomicReference;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** The about page (OwnerSubDetailActivity with pageTo 4). */
@RunWith(RobolectricTestRunner.class)
public class AboutPageTest {
    /**
     * These rows are visible only when debug was on as the page opened.
     */
    private static final int[] DEBUG_ENTRIES = {R.id.owner_setup_about_jsbridge, R.id.owner_setup_about_crashtest,
        R.id.owner_setup_about_plugintest, R.id.owner_setup_about_newplugintest, R.id.layout_for_test};

    private final Application app = RuntimeEnvironment.getApplication();
    private Activity activity;

    @After
    public void resetDebug() {
        // The flag is global, so leaving it on would change later tests' pages.
        AHClientConfig.getInstance().setDebug(false);
    }

    private Activity open(boolean debug) {
        // Debug is set before the activity is built so it is in place when the page sets up;
        // idling the main looper then runs work posted during setup.
        AHClientConfig.getInstance().setDebug(debug);
        Intent intent = new Intent(app, OwnerSubDetailActivity.class).putExtra("pageTo", 4);
        activity = Robolectric.buildActivity(OwnerSubDetailActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper();
        return activity;
    }

    private View view(int id) {
        return activity.findViewById(id);
    }

    /**
     * The taps are timed with System.currentTimeMillis, which Robolectric leaves real in the plug-in's classes, so
     * quick taps follow at once and a slow tap really waits 500 ms.
     */
    private void tapLogo(int times) {
        for (int i = 0; i < times; i++) view(R.id.owner_setup_about_logo).performClick();
    }

    private void slowTap(int id) throws InterruptedException {
        // 510 ms is just over the 500 ms gap, so this tap counts as slow.
        Thread.sleep(510);
        view(id).performClick();
    }

    private boolean devMode() {
        return OwnerSpHelper.getDevDebugMode(activity);
    }

    @Test
    public void aboutPageShowsVersionRowsAndDebugEntriesOnlyInDebug() {
        open(false);
        // The host version is the manifest's versionName, 1.0.
        assertEquals(activity.getString(R.string.owner_setup_about_version) + " 1.0",
            ((TextView) view(R.id.owner_setup_about_version)).getText().toString());
        for (int id : new int[] {R.id.owner_setup_about_copyright, R.id.owner_setup_about_introduction,
            R.id.owner_setup_about_lawstatement, R.id.owner_setup_about_privacy, R.id.owner_setup_about_license}) {
            assertTrue(view(id).isShown());
        }
        for (int id : DEBUG_ENTRIES) assertEquals(View.GONE, view(id).getVisibility());
        // The audio test row stays hidden even in debug, as checked again below.
        assertEquals(View.GONE, view(R.id.owner_setup_about_audiotest).getVisibility());
        // The bottom bar and its separator are hidden on this page.
        assertEquals(View.GONE, view(R.id.ownersubdetail_main_bottom).getVisibility());
        assertEquals(View.GONE, view(R.id.ownersubdetail_main_bottom_seg).getVisibility());

        open(true);
        for (int id : DEBUG_ENTRIES) assertTrue(view(id).isShown());
        assertEquals(View.GONE, view(R.id.owner_setup_about_audiotest).getVisibility());
    }

    @Test
    public void sevenQuickLogoTapsFlipDevModeAndQuickCopyrightTapsToastChannelAndBuildTime() {
        Bundle meta = new Bundle();
        meta.putString("UMS_CHANNEL", "test_channel");
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData = meta;
        open(false);

        tapLogo(3);
        // The first three quick taps show no toast.
        assertEquals(0, ShadowToast.shownToastCount());
        tapLogo(1); // fourth quick tap: three to go
        // The toast puts the remaining count between two strings: 7 minus 4 taps leaves 3.
        assertEquals(activity.getString(R.string.setting_about_click_needed_in_setting) + 3
            + activity.getString(R.string.setting_about_open_debug_in_setting), ShadowToast.getTextOfLatestToast());
        tapLogo(2);
        assertFalse(devMode());
        // The seventh quick tap flips dev mode on and shows its own toast.
        tapLogo(1);
        assertTrue(devMode());
        assertEquals(activity.getString(R.string.setting_about_open_debug_mode_in_setting),
            ShadowToast.getTextOfLatestToast());

        view(R.id.owner_setup_about_copyright).performClick();
        view(R.id.owner_setup_about_copyright).performClick();
        assertEquals("test_channel " + AHClientConfig.getInstance().getDevelopPackTime(),
            ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void logoTapCounting_slowTapStartsOver_andCountRestartsAfterTheFlip() throws Exception {
        open(false);
        tapLogo(6);
        slowTap(R.id.owner_setup_about_logo); // slow: counting starts over with this tap
        tapLogo(5);
        assertFalse(devMode());
        tapLogo(1); // seventh tap since the slow one
        assertTrue(devMode());

        // Over the maximum: the next quick tap starts a new count instead of flipping again.
        int toasts = ShadowToast.shownToastCount();
        tapLogo(1);
        assertTrue(devMode());
        // That eighth tap showed no toast, because it is the first tap of a new count.
        assertEquals(toasts, ShadowToast.shownToastCount());
        // Six more quick taps make seven since the eighth, so the mode flips back off.
        tapLogo(6);
        assertFalse(devMode());
        assertEquals(activity.getString(R.string.setting_about_close_debug_mode_in_setting),
            ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void debugEntriesOpenBrowserPluginCheckAndCrash() throws Exception {
        open(true);

        view(R.id.owner_btn_openUrl).performClick(); // empty input does nothing
        assertNull(shadowOf(activity).getNextStartedActivity());
        ((EditText) view(R.id.edit_text_url)).setText("http://127.0.0.1:8089/page.html");
        view(R.id.owner_btn_openUrl).performClick();
        Intent browse = shadowOf(activity).getNextStartedActivity();
        assertEquals(CommBrowserActivity.class.getName(), browse.getComponent().getClassName());
        assertEquals("http://127.0.0.1:8089/page.html", browse.getStringExtra("url"));

        view(R.id.owner_setup_about_jsbridge).performClick();
        browse = shadowOf(activity).getNextStartedActivity();
        assertEquals(CommBrowserActivity.class.getName(), browse.getComponent().getClassName());
        // Only the path suffix of the JS bridge page is fixed; the part before it is not checked.
        assertTrue(browse.getStringExtra("url").endsWith("/h5/test.html"));

        view(R.id.owner_setup_about_plugintest).performClick();
        Intent plugin = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, plugin.getAction());
        assertEquals("autohome://setting/pluginloadtest?processid=-1&no_auto_close=1", plugin.getDataString());
        // The custom-scheme URI must resolve through the package's intent filters to
        // PluginCheckActivity.
        ResolveInfo target = app.getPackageManager().resolveActivity(plugin, 0);
        assertEquals(PluginCheckActivity.class.getName(), target.activityInfo.name);

        AtomicReference<Throwable> crash = new AtomicReference<>();
        // The crash may be thrown on another thread, so a temporary default handler catches it,
        // and finally restores the previous handler for later tests.
        Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> crash.set(e));
        try {
            view(R.id.owner_setup_about_crashtest).performClick();
            assertTrue(Idle.until(() -> crash.get() != null));
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(previous);
        }
        assertTrue(crash.get() instanceof RuntimeException);
        // The message must be a number between two # signs.
        assertTrue(crash.get().getMessage().matches("#\\d+#"));
    }
}
