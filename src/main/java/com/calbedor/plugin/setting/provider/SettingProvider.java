/*
 * Exposes the plugin's settings to other components through a content provider whose working
 * interface is getType rather than query or insert. A static UriMatcher maps each fixed path under
 * one authority to an int code. getType matches the incoming URI, creates a fresh disposer for
 * that code, and returns the JSON string the disposer builds through DisposerResult; any inputs
 * travel in the query string. The provider keeps no state of its own, so requests can arrive in
 * any order. Of the other overrides, delete and update return -1 for any URI, insert and query
 * return null, and onCreate does no setup.
 */
package com.calbedor.plugin.setting.provider;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.net.Uri;
import android.util.Log;

import com.calbedor.plugin.setting.provider.disposer.DisposerResult;
import com.calbedor.plugin.setting.provider.disposer.GetAutoSkinModeDisposer;
import com.calbedor.plugin.setting.provider.disposer.GetBaiduStateDisposer;
import com.calbedor.plugin.setting.provider.disposer.GetFontSizeDisposer;
import com.calbedor.plugin.setting.provider.disposer.GetForumAbstractModeDisposer;
import com.calbedor.plugin.setting.provider.disposer.GetPicModeDisposer;
import com.calbedor.plugin.setting.provider.disposer.GetPushSetDisposer;
import com.calbedor.plugin.setting.provider.disposer.GetShakeStateDisposer;
import com.calbedor.plugin.setting.provider.disposer.GetSkinModeDisposer;
import com.calbedor.plugin.setting.provider.disposer.GetSmallWindowsStateDisposer;
import com.calbedor.plugin.setting.provider.disposer.SetBaiduStateDisposer;
import com.calbedor.plugin.setting.provider.disposer.SetFontSizeDisposer;
import com.calbedor.plugin.setting.provider.disposer.SetPicModeDisposer;
import com.calbedor.plugin.setting.provider.disposer.SetPushDisposer;
import com.calbedor.plugin.setting.provider.disposer.SetPushUpdateDisposer;
import com.calbedor.plugin.setting.provider.disposer.SetShakeStateDisposer;
import com.calbedor.plugin.setting.provider.disposer.SetSkinModeDisposer;
import com.calbedor.plugin.setting.provider.disposer.SetSmallWindowsEnableDisposer;
import com.calbedor.plugin.setting.provider.disposer.SettingsDisposer;
import com.calbedor.plugin.setting.provider.disposer.SysPushInfoDisposer;
import com.calbedor.plugin.setting.provider.disposer.UserPushInfoDisposer;

/**
 * 设置数据获取
 */
public class SettingProvider extends ContentProvider {

    /**
     * Match codes returned by uriMatcher.match and switched on in getType. Each code must be
     * distinct, since two paths sharing one code would run the same disposer.
     */
    public static final int QUERY_USER_SET_TYPE = 1;

    public static final int INSERT_USER_PUSH_SET_TYPE = 2;

    public static final int GET_FONT_SIZE = 3;

    public static final int SET_FONT_SIZE = 4;

    public static final int GET_SKIN_MODE = 5;

    public static final int SET_SKIN_MODE = 6;

    public static final int GET_PIC_MODE = 7;

    public static final int GET_FORUMABSTRACT_MODE = 8;

    public static final int SET_PIC_MODE = 9;

    public static final int UPDATE_PUSH_SET_TYPE = 10;

    public static final int GET_PUSH_SET_TYPE = 11;

    public static final int GET_PUSH_SET_USER_INFO = 12;

    public static final int GET_PUSH_SET_SYS_INFO = 13;

    public static final int GET_SHAKE_STATE = 14;

    public static final int SET_SHAKE_STATE = 15;

    public static final int GET_SMALL_WINDOW = 16;

    public static final int SET_SMALL_WINDOW_ENABLE = 17;

    /**
     * The codes here are not in numeric order: the baidu set code is 20 and the auto-skin get code
     * is 19. A new code must avoid every value already in use, not just follow the last one
     * listed.
     */
    public static final int GET_BAIDU_WAKEUP_STATE = 18;

    public static final int SET_BAIDU_WAKEUP_STATE = 20;

    public static final int GET_AUTO_SKIN_MODE = 19;


    private static final String TAG      = "SettingProvider";

    /**
     * Every request URI must use this authority; with any other authority, match returns NO_MATCH
     * and getType answers with the failure result.
     */
    private static final String AUTHORITY = "com.calbedor.plugin.setting.data.settings"; // 内容提供者authorities


    /**
     * NO_MATCH makes match return -1 for unregistered URIs, which lands in the default branch of
     * getType.
     */
    private static final UriMatcher uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);

    static {
        // Runs once at class load. Paths are compared segment by segment and case-sensitively, and
        // the query string plays no part, so getfontsize?x=1 matches exactly as getfontsize does.
        uriMatcher.addURI(AUTHORITY, "getsettingsvalue", QUERY_USER_SET_TYPE);
        uriMatcher.addURI(AUTHORITY, "insertpushset", INSERT_USER_PUSH_SET_TYPE);
        uriMatcher.addURI(AUTHORITY, "getfontsize", GET_FONT_SIZE);
        uriMatcher.addURI(AUTHORITY, "setfontsize", SET_FONT_SIZE);
        uriMatcher.addURI(AUTHORITY, "getskinmode", GET_SKIN_MODE);
        uriMatcher.addURI(AUTHORITY, "setskinmode", SET_SKIN_MODE);
        uriMatcher.addURI(AUTHORITY, "getpicmode", GET_PIC_MODE);
        uriMatcher.addURI(AUTHORITY, "setpicmode", SET_PIC_MODE);
        // The capital A is part of the registered path, so callers must send getforumAbstractmode
        // spelled exactly this way.
        uriMatcher.addURI(AUTHORITY, "getforumAbstractmode", GET_FORUMABSTRACT_MODE);
        uriMatcher.addURI(AUTHORITY, "pushset", UPDATE_PUSH_SET_TYPE);
        uriMatcher.addURI(AUTHORITY, "getpushset", GET_PUSH_SET_TYPE);
        // The paths setsyspushinfo and setuserpushinfo carry the GET_PUSH_SET_SYS_INFO and
        // GET_PUSH_SET_USER_INFO codes, which getType routes to SysPushInfoDisposer and
        // UserPushInfoDisposer.
        uriMatcher.addURI(AUTHORITY, "setsyspushinfo", GET_PUSH_SET_SYS_INFO);
        uriMatcher.addURI(AUTHORITY, "setuserpushinfo", GET_PUSH_SET_USER_INFO);
        uriMatcher.addURI(AUTHORITY, "getshakestate", GET_SHAKE_STATE);
        uriMatcher.addURI(AUTHORITY, "setshakestate", SET_SHAKE_STATE);
        uriMatcher.addURI(AUTHORITY, "getsmallwindowstate", GET_SMALL_WINDOW);
        uriMatcher.addURI(AUTHORITY, "setsmallwindowenable", SET_SMALL_WINDOW_ENABLE);
        uriMatcher.addURI(AUTHORITY, "getbaiduwakeupstate", GET_BAIDU_WAKEUP_STATE);
        uriMatcher.addURI(AUTHORITY, "setbaiduwakeupstate", SET_BAIDU_WAKEUP_STATE);
        uriMatcher.addURI(AUTHORITY, "getautoskinmode", GET_AUTO_SKIN_MODE);
    }

    /**
     * 删除
     */
    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        // Nothing is deleted; -1 is returned for every URI.
        return -1;
    }

    @Override
    public boolean onCreate() {
        // No setup is needed here because the matcher is filled in the static block and each
        // disposer is created per request.
        return true;
    }

    /**
     * 返回一个Uri
    */
    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // Inserts are not stored here; writes go through getType paths such as insertpushset
        // instead.
        return null;
    }

    /**
     * 查询
     */
    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // Always returns null; reads are served as JSON strings from getType instead of as
        // cursors.
        return null;
    }



    /**
     * 根据传入的 uri 判断操作，调用对应的方法 ，将结果集返回
     */
    @Override
    public String getType(Uri uri) {
        String result;
        Log.i("setpush","getType----------->>>" + uri.getPath());
        Log.i("setpush","uri tostring----------->>>" + uri.toString());
        switch (uriMatcher.match(uri)) {
            case QUERY_USER_SET_TYPE:
                // Each case builds a new disposer, so no disposer state survives between calls;
                // the disposer reads its own inputs from the URI.
                result = new SettingsDisposer().execute(uri);
                break;
            case INSERT_USER_PUSH_SET_TYPE:
                result = new SetPushDisposer().execute(uri);
                break;
            case GET_FONT_SIZE:
                result = new GetFontSizeDisposer().execute(uri);
                break;
            case SET_FONT_SIZE:
                result = new SetFontSizeDisposer().execute(uri);
                break;
            case GET_SKIN_MODE:
                result = new GetSkinModeDisposer().execute(uri);
                break;
            case SET_SKIN_MODE:
                result = new SetSkinModeDisposer().execute(uri);
                break;
            case GET_AUTO_SKIN_MODE:
                result = new GetAutoSkinModeDisposer().execute(uri);
                break;
            case GET_PIC_MODE:
                result = new GetPicModeDisposer().execute(uri);
                break;
            case GET_FORUMABSTRACT_MODE:
                result = new GetForumAbstractModeDisposer().execute(uri);
                break;
            case SET_PIC_MODE:
                result = new SetPicModeDisposer().execute(uri);
                break;
            case UPDATE_PUSH_SET_TYPE:
                result = new SetPushUpdateDisposer().execute(uri);
                break;
            case GET_PUSH_SET_TYPE:
                result = new GetPushSetDisposer().execute(uri);
                break;
            case GET_PUSH_SET_USER_INFO:
                result = new UserPushInfoDisposer().execute(uri);
                break;
            case GET_PUSH_SET_SYS_INFO:
                result = new SysPushInfoDisposer().execute(uri);
                break;
            case GET_SHAKE_STATE:
                result = new GetShakeStateDisposer().execute(uri);
                break;
            case SET_SHAKE_STATE:
                result = new SetShakeStateDisposer().execute(uri);
                break;
            case GET_SMALL_WINDOW:
                result = new GetSmallWindowsStateDisposer().execute(uri);
                break;
            case SET_SMALL_WINDOW_ENABLE:
                result = new SetSmallWindowsEnableDisposer().execute(uri);
                break;
            case GET_BAIDU_WAKEUP_STATE:
                result = new GetBaiduStateDisposer().execute(uri);
                break;
            case SET_BAIDU_WAKEUP_STATE:
                result = new SetBaiduStateDisposer().execute(uri);
                break;

            default:
                // Reached for NO_MATCH (-1) or any code that has no case; the caller gets
                // returncode -1 and no result object.
                result = new DisposerResult(-1,"操作失败,请检查传入uri是否合法").format();
                break;
        }
        return result;
    }

    /**
     * 更新
     */
    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        // Updates are not applied; -1 is returned for every URI.
        return -1;
    }

}
