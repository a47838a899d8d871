// Stand-in for the host's diagnostic log reporter (not rebuilt): each report is logged and kept in REPORTS as
// "type/subType:content".
package com.calbedor.mainlib.utils;

import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class AHLogSystemUtil {
    public static final List<String> REPORTS = Collections.synchronizedList(new ArrayList<String>());

    public static void reportAHSystemLog(int type, int subType, String content) {
        String entry = type + "/" + subType + ":" + content;
        Log.i("AHLogSystemUtil", entry);
        REPORTS.add(entry);
    }
}
