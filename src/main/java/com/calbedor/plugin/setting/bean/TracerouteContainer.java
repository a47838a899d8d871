/*
 * Mutable holder for one hop, where the elapsed time is kept as text rather than as a number,
 * exactly as set.
 */
package com.calbedor.plugin.setting.bean;

/**
 * traceroute 的一跳：地址与耗时（毫秒）
 */
public class TracerouteContainer {

    private String ip;
    private String elapsedTime;

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public String getElapsedTime() {
        return elapsedTime;
    }

    public void setElapsedTime(String elapsedTime) {
        this.elapsedTime = elapsedTime;
    }
}
