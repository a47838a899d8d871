/*
 * Holds the string keys for the fields of a network-check result, and the int codes that identify
 * which site a measurement belongs to. Interface fields are implicitly public static final, so
 * code can read them directly from the interface.
 */
package com.calbedor.plugin.setting.constant;

// 网速检测
public interface WebCheckConstants {

    // Key
    public String WEBCHECK_DEVICE_ID = "deviceId";
    public String WEBCHECK_DOMAIN = "domain";
    public String WEBCHECK_SOFT_VERSION = "softVersion";
    public String WEBCHECK_OS = "os";
    public String WEBCHECK_AGENT = "agent";
    public String WEBCHECK_IP = "ip";
    public String WEBCHECK_IPISP = "ipIsp";
    public String WEBCHECK_DIP = "dIp";
    public String WEBCHECK_DNS = "dns";
    public String WEBCHECK_DNSISP = "dnsIsp";
    public String WEBCHECK_CDNIP = "cdnIp";
    /**
     * Each external site has a speed, response time and file size key. The values are camelCase
     * and differ from the constant names.
     */
    public String WEBCHECK_QQ_SPEED = "qqSpeed";
    public String WEBCHECK_QQ_RESPONSE_TIME = "qqResponseTime";
    public String WEBCHECK_QQ_FILE_SIZE = "qqFilesize";
    public String WEBCHECK_NETEASE_SPEED = "neteaseSpeed";
    public String WEBCHECK_NETEASE_RESPONSE_TIME = "neteaseResponseTime";
    public String WEBCHECK_NETEASE_FILE_SIZE = "neteaseFilesize";
    public String WEBCHECK_SOHU_SPEED = "sohuSpeed";
    public String WEBCHECK_SOHU_RESPONSE_TIME = "sohuResponseTime";
    public String WEBCHECK_SOHU_FILE_SIZE = "sohuFilesize";
    public String WEBCHECK_SINA_SPEED = "sinaSpeed";
    public String WEBCHECK_SINA_RESPONSE_TIME = "sinaResponseTime";
    public String WEBCHECK_SINA_FILE_SIZE = "sinaFilesize";
    /**
     * The AH constants map to autohome-prefixed values, and their set is split: the response time
     * key comes first, with the file size and speed keys coming later.
     */
    public String WEBCHECK_AH_RESPONSE_TIME = "autohomeResponseTime";
    public String WEBCHECK_CHECK_TIME = "checkTime";
    public String WEBCHECK_BROWSER = "browser";
    public String WEBCHECK_UNIQUEID = "uniqueId";
    public String WEBCHECK_AH_FILE_SIZE = "autohomeFilesize";
    public String WEBCHECK_AH_SPEED = "autohomeSpeed";

    // 0代表本平台
    public int PLANTFORM_AH = 0;
    // 1代表腾讯
    public int PLANTFORM_QQ = 1;
    // 2代表网易
    public int PLANTFORM_NETEASE = 2;
    // 3代表新浪
    public int PLANTFORM_SINA = 3;
    // 4代表搜狐
    public int PLANTFORM_SOHU = 4;
}
