/*
 * Keeps a static reference to the running application and installs MultiDex before startup. In
 * onCreate it builds a web view config and passes it to the cache manager. Changes to the
 * "skinmode" preference are forwarded to a skin observer when one is set.
 */
package com.calbedor.plugin.setting;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.multidex.MultiDex;

import com.calbedor.mainlib.common.skin.AtSkinObserable;
import com.calbedor.mainlib.core.AHBaseApplication;
import com.calbedor.mainlib.utils.DiskUtil;
import com.calbedor.webview.cache.WebViewCacheManager;
import com.calbedor.webview.config.WebViewConfig;

import java.io.File;

public class SettingApplication extends AHBaseApplication  implements SharedPreferences.OnSharedPreferenceChangeListener {

    private static SettingApplication instance;

    AtSkinObserable mAtSkinObserable;

    /**
     * Returns null until onCreate has assigned the field.
     */
    public static  synchronized SettingApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;

        WebViewConfig mWebViewConfig = new WebViewConfig();
        File mCacheFile = DiskUtil.SaveDir.getSDCARDVcloudCache();
        mWebViewConfig.setmCacheEnable(false).setmCacheFilter(null);
        // The external storage cache directory is used only when it is non-null and exists on
        // disk; otherwise the root cache directory is used.
        if (mCacheFile != null && mCacheFile.exists()) {
            mWebViewConfig.setmCachePath(mCacheFile.getAbsolutePath());

        } else {
            mWebViewConfig.setmCachePath(DiskUtil.SaveDir.getROOTVcloudCache().getAbsolutePath());
        }
        mWebViewConfig.setShouldOverLoadingURL(false).setUseCustomView(false);
        // The manager receives the finished config, so every setter call has to come before this
        // line.
        WebViewCacheManager.getInstence().init(mWebViewConfig);

    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        // Other keys are ignored, and the notification is skipped while mAtSkinObserable is null.
        if(key.equals("skinmode")){
            if(mAtSkinObserable!=null)
                mAtSkinObserable.notifySkinChange();
        }
    }

    @Override
    protected void attachBaseContext(Context base) {
        // super must run first so the base context is attached before MultiDex.install uses this
        // context.
        super.attachBaseContext(base);
        MultiDex.install(this);
    }

}
