/*
 * Holds one recommended app as read from JSON. It has no setters or constructor, so its fields are
 * set only by reflection, and Serializable lets instances be written with Java serialization.
 */
package com.calbedor.plugin.setting.bean;

import java.io.Serializable;

/**
 * 推荐应用（下载服务用）；字段名即 JSON 键，由 Gson 填充
 */
public class AppRecommandEntity implements Serializable {

    private String appName;
    /** 应用包名 */
    private String appUrlScheme;
    private String downUrl;
    private String versionName;
    private boolean launchEnabled;
    private String iconUrl;

    public String getAppName() {
        return appName;
    }

    public String getAppUrlScheme() {
        return appUrlScheme;
    }

    public String getDownUrl() {
        return downUrl;
    }

    public String getVersionName() {
        return versionName;
    }

    public boolean isLaunchEnabled() {
        return launchEnabled;
    }

    public String getIconUrl() {
        return iconUrl;
    }
}
