// Stand-in for the host's device tools: the device id is the host's stable device id (DeviceHelper).
package com.calbedor.business.devicetools;

import android.content.Context;

import com.calbedor.mainlib.common.util.DeviceHelper;

public class AHDeviceUtils {
    public static String getDeviceId(Context context) {
        return DeviceHelper.getIMEI();
    }
}
