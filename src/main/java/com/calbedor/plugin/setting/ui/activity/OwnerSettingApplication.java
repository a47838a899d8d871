/*
 * Sets up the process-wide application object, which stores itself as a static singleton,
 * configures the web view cache at startup, and passes changes of the "skinmode" preference to a
 * skin observer when one has been set.
 */
package com.calbedor.plugin.setting.ui.activity;

import android.content.SharedPreferences;

import com.calbedor.mainlib.common.skin.AtSkinObserable;
import com.calbedor.mainlib.core.AHBaseApplication;
import com.calbedor.mainlib.utils.DiskUtil;
import com.calbedor.webview.cache.WebViewCacheManager;
import com.calbedor.webview.config.WebViewConfig;

import java.io.File;

public class OwnerSettingApplication extends AHBaseApplication implements
        SharedPreferences.OnSharedPreferenceChangeListener {

    AtSkinObserable mAtSkinObserable;
    private static OwnerSettingApplication instance;

    /**
     * Returns null until onCreate has run.
     */
    public static synchronized OwnerSettingApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // webcache管理器
        WebViewConfig config = new WebViewConfig();
        File vcloudCacheFile = DiskUtil.SaveDir.getSDCARDVcloudCache();
        // Caching is switched off and no filter is set, so only the cache path below is still
        // chosen.
        config.setmCacheEnable(false).setmCacheFilter(null);
        // Uses the SD card cache directory when it exists, otherwise falls back to the root cache
        // directory.
        if (vcloudCacheFile != null && vcloudCacheFile.exists()) {
            config.setmCachePath(vcloudCacheFile.getAbsolutePath());
        } else {
            config.setmCachePath(DiskUtil.SaveDir.getROOTVcloudCache().getAbsolutePath());
        }
        config.setShouldOverLoadingURL(false).setUseCustomView(false);
        WebViewCacheManager.getInstence().init(config);
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        // key is null when the preferences are cleared
        if ("skinmode".equals(key)) {
            // Skipped while no observer has been set.
            if (mAtSkinObserable != null) {
                mAtSkinObserable.notifySkinChange();
            }
        }
    }
}
