// Stand-in for the host app's data cache: the user's city comes from the host's location service, which is not
// rebuilt, so it is unknown ("").
package com.calbedor.mainlib.common.constant;

public class DataCache {
    public static String getMycityname() {
        return "";
    }
}
