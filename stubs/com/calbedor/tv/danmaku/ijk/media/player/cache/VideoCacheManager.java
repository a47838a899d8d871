// Stand-in for the host video player's preload cache: a folder under the app's cache dir; clearCache empties it.
package com.calbedor.tv.danmaku.ijk.media.player.cache;

import com.calbedor.framework.core.PluginContext;

import java.io.File;

public class VideoCacheManager {
    private static final VideoCacheManager INSTANCE = new VideoCacheManager();

    public static VideoCacheManager getInstance() {
        return INSTANCE;
    }

    public void clearCache() {
        delete(new File(PluginContext.getInstance().getContext().getCacheDir(), "video-cache"));
    }

    private static void delete(File f) {
        File[] children = f.listFiles();
        if (children != null) for (File c : children) delete(c);
        f.delete();
    }
}
