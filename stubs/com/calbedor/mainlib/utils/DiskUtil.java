// Stand-in for the host's storage folders: each lives under the app's external files dir (or its files dir when
// there is no external storage) and is created on demand.
package com.calbedor.mainlib.utils;

import android.content.Context;

import com.calbedor.framework.core.PluginContext;

import java.io.File;

public class DiskUtil {
    public static class SaveDir {
        public static File getSDCARDVcloudCache() {
            return dir(sdcard(), "vcloud/cache");
        }

        public static File getROOTVcloudCache() {
            return dir(context().getFilesDir(), "vcloud/cache");
        }

        public static File getSDCARDVcloudImg() {
            return dir(sdcard(), "vcloud/img");
        }

        public static File getSDCARD_AR() {
            return dir(sdcard(), "AR");
        }

        public static File getSDCARDApks() {
            return dir(sdcard(), "apks");
        }

        private static File sdcard() {
            File ext = context().getExternalFilesDir(null);
            return ext != null ? ext : context().getFilesDir();
        }

        private static Context context() {
            return PluginContext.getInstance().getContext();
        }

        private static File dir(File root, String name) {
            File f = new File(root, name);
            f.mkdirs();
            return f;
        }
    }
}
