/*
 * Sizes a file or a directory tree and renders a byte count in binary units, through one lazily
 * created shared instance.
 */
package com.calbedor.plugin.setting.util;

import java.io.File;
import java.text.DecimalFormat;

/**
 * 计算文件或目录（递归）大小，并格式化为 B/KB/MB/GB
 */
public class GetFileSizeUtil {

    private static GetFileSizeUtil instance;

    private GetFileSizeUtil() {
    }

    public static synchronized GetFileSizeUtil getInstance() {
        if (instance == null) {
            instance = new GetFileSizeUtil();
        }
        return instance;
    }

    /**
     * 字节数；目录为其下所有文件之和，不存在的文件为 0
     */
    public long getFileSize(File file) throws Exception {
        if (file.isDirectory()) {
            long size = 0;
            File[] children = file.listFiles();
            // listFiles returns null when a folder cannot be read, and that folder then counts as
            // 0.
            if (children != null) {
                for (File child : children) {
                    size += getFileSize(child);
                }
            }
            return size;
        }
        return file.exists() ? file.length() : 0;
    }

    public String FormetFileSize(long fileSize) {
        // This pattern always prints two decimals.
        DecimalFormat df = new DecimalFormat("#.00");
        // Units step at 1024, 1024² and 1024³ bytes: 1536 bytes gives 1.5, printed as 1.50KB, and
        // 3221225472 bytes gives 3.00GB.
        if (fileSize < 1024) {
            return df.format((double) fileSize) + "B";
        } else if (fileSize < 1048576) {
            return df.format((double) fileSize / 1024) + "KB";
        } else if (fileSize < 1073741824) {
            return df.format((double) fileSize / 1048576) + "MB";
        } else {
            return df.format((double) fileSize / 1073741824) + "GB";
        }
    }
}
