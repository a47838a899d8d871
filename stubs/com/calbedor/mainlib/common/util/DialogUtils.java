// Stand-in for the host app's dialog helpers: which dialog button was pressed (LEFT = OK, RIGHT = cancel).
package com.calbedor.mainlib.common.util;

public class DialogUtils {
    public enum CLICK_LISTENER { LEFT, RIGHT }
}
