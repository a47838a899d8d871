// Stand-in for the host's toast helper: a plain Toast shown at once.
package com.calbedor.commonlib.view.alert;

import android.content.Context;
import android.widget.Toast;

public class AHCustomToast {
    public static void makeTextShow(Context context, int duration, String msg) {
        Toast.makeText(context, msg, duration).show();
    }
}
