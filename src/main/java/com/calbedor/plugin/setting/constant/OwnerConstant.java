/*
 * Shared constants for the settings plugin: its package name and version, date patterns, page
 * sizes, and a settings content provider URI built from the package name. It also holds a
 * comma-separated host list for network monitoring and broadcast actions for login and logout
 * changes.
 */
package com.calbedor.plugin.setting.constant;

import android.net.Uri;

public class OwnerConstant {

	/**
	 * A fixed string; nothing here reads it from the installed package.
	 */
	public static final String versionName = "1.7.0";

	// 插件的包名
	public static final String packageName = "com.calbedor.plugin.setting";

	/**
	 * A Java date pattern with month, day and 24-hour time, but no year or seconds.
	 */
	public static final String DATE_TYPE_1 = "MM-dd HH:mm";

	/**
	 * The full pattern, with a four-digit year and seconds.
	 */
	public static final String DATE_TYPE_2 = "yyyy-MM-dd HH:mm:ss";



	/** 设置Provider的Uri（获取设置表单里的数据） */
	public static final Uri PROVIDER_SETTINGS = Uri.parse("content://" + packageName + ".data.settings/getsettingsvalue");
	/** 图片裁剪组件uri schema */
	public static final String CROPPHOTO_COMMENT_PLUGIN_SCHEME = "autohome://cropphoto";

	//分页大小
	public final static int PAGE_SIZE_20 = 20;
	/**
	 * Larger alternatives to PAGE_SIZE_20 for longer lists.
	 */
	public final static int PAGE_SIZE_30 = 30;
	public final static int PAGE_SIZE_50 = 50;

	//帖子详情跳转
	public static final int FROM_TOPIC_REPLYLIST =104;

	/** 需要监测网络状况的域名列表 */
	public static final String NET_SPEED_MONITOR_DOMAIN = "app.api.portal.example,ad.app.portal.example,"
			+ "cont.app.portal.example,forum.app.portal.example,"
			+ "x.imgcdn.example,www.imgcdn.example,www0.imgcdn.example,www1.imgcdn.example,"
			+ "car0.imgcdn.example,car1.imgcdn.example,club0.imgcdn.example,club1.imgcdn.example,"
			+ "app0.imgcdn.example,app1.imgcdn.example,i0.imgcdn.example,i1.imgcdn.example,"
			+ "img.portal.example,img.imgcdn.example,img0.imgcdn.example,img1.imgcdn.example,"
			+ "yc1.imgcdn.example,2sc0.imgcdn.example,2sc1.imgcdn.example,"
			+ "dealer0.imgcdn.example,dealer1.imgcdn.example,"
			+ "k0.imgcdn.example,k1.imgcdn.example," + "mall0.imgcdn.example,mall1.imgcdn.example,"
			+ "super0.imgcdn.example,super1.imgcdn.example,y0.imgcdn.example,y1.imgcdn.example";

	/** 退出登录状态变化广播 */
	public final static String ACTION_VIOLATION_LOGOUT_STATE_CHANGE = "com.miravex.autohome.ACTION_VIOLATION_LOGOUT_STATE_CHANGE";
	/** 登录状态变化广播 */
	public final static String ACTION_VIOLATION_LOGIN_STATE_CHANGE = "com.miravex.autohome.ACTION_VIOLATION_LOGIN_STATE_CHANGE";

}
