/*
 * Static accessors for the settings page's private preferences file, which is looked up again on
 * every call. Most calls go through the plugin-wide context held by PluginContext, while the
 * developer-debug pair takes the caller's context. Values are stored as ints except the debug
 * flag, and every write uses commit, so it reaches disk before the call returns.
 */
package com.calbedor.plugin.setting.storage;

import android.content.Context;
import android.content.SharedPreferences;

import com.calbedor.framework.core.PluginContext;

/**
 * 设置页的本地存储（SharedPreferences "owner_setting"）。
 * 未设置时均为关闭/默认：小图 0，字号 0（中），高清 0，推荐 0，论坛摘要 0，
 * 语音唤醒 1（反向存储：0 为开，1 为关），小窗 0，摇一摇 0，开发调试 false。
 */
public class OwnerSpHelper {

    private static final String PREFS_NAME = "owner_setting";

    private static final String KEY_SP_MODE = "spmode";
    /** 0 = 中，1 = 大，2 = 小 */
    private static final String KEY_FONT_SIZE = "sizetype";
    private static final String KEY_HIGH_PIC = "highpic";
    private static final String KEY_RECOMMEND = "recommend";
    private static final String KEY_FORUM_ABSTRACT_MODE = "forumabstractmode";
    private static final String KEY_BAIDU_WAKEUP = "baiduwakeup";
    private static final String KEY_SMALL_WINDOW_ENABLE = "smallwindowenable";
    private static final String KEY_SMALL_WINDOW_STATE = "smallwindowstate";
    private static final String KEY_SHAKE_STATE = "shakestate";
    private static final String KEY_DEV_DEBUG_MODE = "devdebugmode";

    /**
     * MODE_PRIVATE keeps the file to this app, and any code that opens owner_setting by name, such
     * as a test, sees the same values.
     */
    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    private static SharedPreferences prefs() {
        return prefs(PluginContext.getInstance().getContext());
    }

    private static int getInt(String key, int defValue) {
        // A key must keep one type: reading an int from a key that holds another type throws
        // ClassCastException.
        return prefs().getInt(key, defValue);
    }

    private static void putInt(String key, int value) {
        // commit writes synchronously on the calling thread, and its success flag is ignored.
        prefs().edit().putInt(key, value).commit();
    }

    public static int getSpMode() {
        return getInt(KEY_SP_MODE, 0);
    }

    public static void setSpMode(int spMode) {
        putInt(KEY_SP_MODE, spMode);
    }

    public static int getFontSize() {
        return getInt(KEY_FONT_SIZE, 0);
    }

    public static void setFontSize(int fontSize) {
        putInt(KEY_FONT_SIZE, fontSize);
    }

    public static int getHIGHPIC() {
        return getInt(KEY_HIGH_PIC, 0);
    }

    public static boolean isHighPicMode() {
        // Only a stored 1 counts as high-picture mode; 0, 2 or any other value reads as off.
        return getHIGHPIC() == 1;
    }

    public static void setHighPic(int highPic) {
        putInt(KEY_HIGH_PIC, highPic);
    }

    public static boolean isRecommendMode() {
        // As with high pictures, only 1 turns recommendation on.
        return getInt(KEY_RECOMMEND, 0) == 1;
    }

    public static void setRecommend(int recommend) {
        putInt(KEY_RECOMMEND, recommend);
    }

    public static int getForumAbstractMode() {
        return getInt(KEY_FORUM_ABSTRACT_MODE, 0);
    }

    public static void setForumAbstractMode(int mode) {
        putInt(KEY_FORUM_ABSTRACT_MODE, mode);
    }

    public static int getBaiduWakeupState() {
        return getInt(KEY_BAIDU_WAKEUP, 1);
    }

    public static void setBaiduWakupState(int state) {
        putInt(KEY_BAIDU_WAKEUP, state);
    }

    public static int getSmallWindowEnable() {
        return getInt(KEY_SMALL_WINDOW_ENABLE, 0);
    }

    public static void setSmallWindowEnable(int enable) {
        putInt(KEY_SMALL_WINDOW_ENABLE, enable);
    }

    public static int getSmallWindowState() {
        // This class never writes smallwindowstate or shakestate; it only reads them, with a
        // default of 0.
        return getInt(KEY_SMALL_WINDOW_STATE, 0);
    }

    public static int getShakeState() {
        return getInt(KEY_SHAKE_STATE, 0);
    }

    public static boolean getDevDebugMode(Context context) {
        // The debug flag is stored as a boolean, unlike every other key here.
        return prefs(context).getBoolean(KEY_DEV_DEBUG_MODE, false);
    }

    public static void setDevDebugMode(boolean debug, Context context) {
        prefs(context).edit().putBoolean(KEY_DEV_DEBUG_MODE, debug).commit();
    }
}
