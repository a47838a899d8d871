// Stand-in for the host's UMeng counter (not rebuilt): each count is logged and kept in COUNTS as "key:value".
package com.calbedor.mainlib.business.analysis;

import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class UMengHelper {
    public static final List<String> COUNTS = Collections.synchronizedList(new ArrayList<String>());

    public static void addUMengCount(String key, String value) {
        Log.i("UMengHelper", key + ":" + value);
        COUNTS.add(key + ":" + value);
    }
}
