/*
 * Holds one event key and readable Chinese labels for actions in the personal center and its
 * settings screen. Each label is a hyphen-joined path from screen to action. Switches come as
 * pairs whose labels end in on (开) or off (关).
 */
package com.calbedor.plugin.setting.constant;

public class UMengConstants {
    /**
     * The only ASCII value here; every other constant is a display label.
     */
    public static final String V400_USERCENTER_SETTING_KEY="v400_userCenter_setting";
    /**
     * 设置页
     */
    public static final String V400_USERCENTER_SETTING_PUSH = "个人中心-设置-推送设置"; // 推送设置
    /**
     * The open and close labels differ only in their last character, so telling them apart needs
     * the whole string.
     */
    public static final String V400_USERCENTER_SETTING_PUSH_SYSTEMMSG_OPEN = "个人中心-设置-推送设置系统消息-开";
    public static final String V400_USERCENTER_SETTING_PUSH_SYSTEMMSG_CLOSE = "个人中心-设置-推送设置系统消息-关";
    public static final String V400_USERCENTER_SETTING_PUSH_PERSONMSG_OPEN = "个人中心-设置-推送设置个人消息-开";
    public static final String V400_USERCENTER_SETTING_PUSH_PERSONMSG_CLOSE = "个人中心-设置-推送设置个人消息-关";
    /**
     * Labels for one-off actions have no on or off suffix.
     */
    public static final String V400_USERCENTER_SETTING_PUSH_TIME = "个人中心-设置-推送设置推送接收时间"; // 推送接收时间设置
    public static final String V400_USERCENTER_SETTING_PICTURE_OPEN = "个人中心-设置-小图模式-开"; // 小图模式
    public static final String V400_USERCENTER_SETTING_PICTURE_CLOSE = "个人中心-设置-小图模式-关"; // 小图模式
    public static final String V400_USERCENTER_SETTING_CLEAR_CACHE = "个人中心-设置-清除缓存"; // 清除缓存
    public static final String V400_USERCENTER_SETTING_UPDATE_CHECK = "个人中心-设置-检查更新"; // 检查更新
    public static final String V400_USERCENTER_SETTING_FEEDBACK = "个人中心-设置-意见反馈"; // 意见反馈
    public static final String V400_USERCENTER_SETTING_ABOUT_US = "个人中心-设置-关于"; // 关于
    public static final String V400_USERCENTER_SETTING_ACCENT_BIND = "个人中心-设置-账号绑定";
    public static final String V400_USERCENTER_NIGHTMODE_OPEN = "个人中心-夜间模式开";
    public static final String V400_USERCENTER_NIGHTMODE_CLOSE = "个人中心-夜间模式关";

    /**
     * The three font size labels share a prefix and differ only in the final small, medium or
     * large character.
     */
    public static final String V481_USERCENTER_SETTING_SIZE_SMALL = "个人中心-设置-字号-小"; //字号-小
    public static final String V481_USERCENTER_SETTING_SIZE_MIDDLE = "个人中心-设置-字号-中"; //字号-中
    public static final String V481_USERCENTER_SETTING_SIZE_BIG = "个人中心-设置-字号-大"; //字号-大
    public static final String V481_USERCENTER_SETTING_SIGNOUT = "个人中心-设置-退出账号"; //退出账号

    public static final String V430_GRADE = "个人中心-给评分"; //评分
}
