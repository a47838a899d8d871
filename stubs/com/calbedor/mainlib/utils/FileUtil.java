// Stand-in for the host's image cache lookup: the cache file named after the URL's last path segment in the
// image cache folder (it may not exist); null for a null URL.
package com.calbedor.mainlib.utils;

import java.io.File;

public class FileUtil {
    public static File getBitmapFile(String url) {
        if (url == null) return null;
        return new File(DiskUtil.SaveDir.getSDCARDVcloudImg(), url.substring(url.lastIndexOf('/') + 1));
    }
}
