// Stand-in for the host's emptiness check: true for null or an empty array (the callers pass a Context or a String[]).
package com.calbedor.mainlib.utils;

public class CheckUtil {
    public static boolean isEmpty(Object o) {
        return o == null || (o instanceof Object[] && ((Object[]) o).length == 0);
    }
}
