/*
 * Plain mutable bean whose fields are all serialized, including userid and platform, which can be
 * set but have no getters.
 */
package com.calbedor.plugin.setting.constant;

/**
 * 网络诊断的客户端信息；字段名即 Gson 生成的 JSON 键
 */
public class NetSpeedMonitorEntity {

    /**
     * userid is write-only here, yet it is still emitted, because serialization reads fields
     * rather than getters.
     */
    private String userid;
    private String network;
    private String networkprovider;
    private String cityname;
    /**
     * platform is an int and timestamp a long, so both are written as JSON numbers.
     */
    private int platform;
    private String appversion;
    private String osversion;
    private String channel;
    private String imei;
    /**
     * Under Gson's default settings, unset strings are left out, while unset numbers are written
     * as 0.
     */
    private long timestamp;

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getNetwork() {
        return network;
    }

    public void setNetwork(String network) {
        this.network = network;
    }

    public String getNetworkprovider() {
        return networkprovider;
    }

    public void setNetworkprovider(String networkprovider) {
        this.networkprovider = networkprovider;
    }

    public String getCityname() {
        return cityname;
    }

    public void setCityname(String cityname) {
        this.cityname = cityname;
    }

    public void setPlatform(int platform) {
        this.platform = platform;
    }

    public String getAppversion() {
        return appversion;
    }

    public void setAppversion(String appversion) {
        this.appversion = appversion;
    }

    public String getOsversion() {
        return osversion;
    }

    public void setOsversion(String osversion) {
        this.osversion = osversion;
    }

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public String getImei() {
        return imei;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }
}
