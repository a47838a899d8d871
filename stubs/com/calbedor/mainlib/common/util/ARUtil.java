// Stand-in for the host app's AR helper: clearing the AR cache empties the AR cache folder (kept itself).
package com.calbedor.mainlib.common.util;

import android.content.Context;

import com.calbedor.mainlib.utils.DiskUtil;

import java.io.File;

public class ARUtil {
    public static void clearCache(Context context) {
        File[] files = DiskUtil.SaveDir.getSDCARD_AR().listFiles();
        if (files != null) for (File f : files) delete(f);
    }

    private static void delete(File f) {
        File[] children = f.listFiles();
        if (children != null) for (File c : children) delete(c);
        f.delete();
    }
}
