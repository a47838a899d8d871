/*
 * Checks that the scheme link resolves to PluginCheckActivity through the manifest and that each
 * probe's result view shows the value expected for this build. It also checks that the launch
 * result appears after a two-second delay, after which the activity finishes.
 */
package com.calbedor.plugin.setting.plugintest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.Arrays;
import java.util.concurrent.TimeUnit;

/** The plug-in self-check screen opened from its scheme link, with the probes run on this (unpatched) build. */
@RunWith(RobolectricTestRunner.class)
public class PluginCheckActivityTest {
    @Test
    public void linkOpensScreenShowingResultsOfThisBuildThenCloses() {
        Application app = RuntimeEnvironment.getApplication();
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("autohome://setting/pluginloadtest?processid=-1&no_auto_close=1"));
        // Resolving through the package manager proves that the manifest's intent filter matches
        // the link, not just that the class exists.
        ResolveInfo found = app.getPackageManager().resolveActivity(link, 0);
        assertEquals(PluginCheckActivity.class.getName(), found.activityInfo.name);

        PluginCheckActivity activity = Robolectric.buildActivity(PluginCheckActivity.class, link).setup().get();
        // the native library answers add(10, 8); the second entry "0" is what makes fix-so false
        assertEquals(Arrays.asList("18", "0"), PluginTestManager.get().getJniResult(10, 8));
        // ids and expected are parallel arrays: the i-th view must show the i-th string, so
        // reordering one needs the same change in the other.
        int[] ids = {R.id.tv_add_class_result, R.id.tv_fix_class_result, R.id.tv_del_class_result,
                R.id.tv_add_resource_result, R.id.tv_fix_resource_result, R.id.tv_del_resource_result,
                R.id.tv_add_so_result, R.id.tv_fix_so_result, R.id.tv_del_so_result,
                R.id.tv_add_assets_result, R.id.tv_fix_assets_result, R.id.tv_del_assets_result,
                R.id.tv_add_component_result, R.id.tv_del_component_result, R.id.tv_patch_result};
        String[] expected = {"false", "false", "true", "false", "false", "false", "false", "false", "true",
                "false", "false", "true", "false", "false", "false"};
        String[] shown = new String[ids.length];
        // Collecting all the texts before comparing reports every mismatch in one failure message.
        for (int i = 0; i < ids.length; i++) shown[i] = ((TextView) activity.findViewById(ids[i])).getText().toString();
        assertEquals(Arrays.asList(expected), Arrays.asList(shown));
        TextView launch = activity.findViewById(R.id.tv_launch_component_result);
        assertEquals("", launch.getText().toString());
        assertFalse(activity.isFinishing());

        // after 2 s the launch result is shown, and with no new-plugin load the screen closes
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        // idleMainLooper with a duration advances the looper's clock, so the delayed task runs
        // without any real waiting.
        assertEquals("false", launch.getText().toString());
        assertTrue(activity.isFinishing());
    }
}
