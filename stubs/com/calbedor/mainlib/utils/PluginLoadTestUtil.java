// Stand-in for the host's plug-in load test state: no patch loader exists here, so no patch is loaded and no load
// test is running.
package com.calbedor.mainlib.utils;

public class PluginLoadTestUtil {
    public static boolean isPatch() {
        return false;
    }

    public static boolean isStart() {
        return false;
    }
}
