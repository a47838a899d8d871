// Stand-in for the Aliyun push SDK's factory: hands out one push service that keeps the last quiet hours set.
package com.alibaba.sdk.android.push.noonesdk;

import com.alibaba.sdk.android.push.CloudPushService;
import com.alibaba.sdk.android.push.CommonCallback;

public class PushServiceFactory {
    private static final StandIn SERVICE = new StandIn();

    public static CloudPushService getCloudPushService() {
        return SERVICE;
    }

    /** The push service stand-in: keeps {startHour, startMin, endHour, endMin} of the last call (null before any). */
    public static class StandIn implements CloudPushService {
        public volatile int[] lastDoNotDisturb;

        @Override
        public void setDoNotDisturb(int startHour, int startMin, int endHour, int endMin, CommonCallback callback) {
            // Keeps the four values and reports success at once with an empty response, contacting
            // no server; the Aliyun push SDK sends the quiet hours to its push service and answers
            // through the callback only after that request returns.
            lastDoNotDisturb = new int[]{startHour, startMin, endHour, endMin};
            if (callback != null) callback.onSuccess("");
        }
    }
}
