// Stand-in for the Aliyun push SDK's service interface: only the quiet-hours call the plug-in makes.
package com.alibaba.sdk.android.push;

public interface CloudPushService {
    void setDoNotDisturb(int startHour, int startMin, int endHour, int endMin, CommonCallback callback);
}
