/*
 * Collects string names for events and event parameters, together with integer codes for share
 * platforms. The class holds only constants and has no behavior.
 */
package com.calbedor.plugin.setting.constant;

/**
 *  UMS相关常量类
 *
 */
public class AHUMSContants {
	/**
	 * The parameter keys from here on are lowercase strings that name values attached to an event.
	 */
	public static final String USER_ID = "userid";
	public static final String SHARE_TYPE = "share_type";
	public static final String OBJECTID = "objectid";
	public static final String SERIESID = "seriesid";
	public static final String SPECID = "specid";
	public static final String TYPE_ID = "typeid";
	public static final String OBJECTTYPEID = "objecttypeid";
	//分享事件
	public static final String SHARE_EVENT = "share_event";
	/**
	 * An integer constant, unlike the string keys around it.
	 */
	public static final int SETTING_SOURCE_LABEL = 45;

	/**
	 * Differs from SHARE_TYPE only by the underscore, so the two are separate keys.
	 */
	public static final String SHARETYPE = "sharetype";

	/**
	 * Share platform codes run from 0 to 8, with one distinct value per platform, so they can
	 * serve as switch labels or array indices.
	 */
	public static final int SHARE_PLATFORM_SINA_WEIBO = 0;

	public static final int SHARE_PLATFORM_QQ = 1;

	public static final int SHARE_PLATFORM_WEIXIN = 2;

	public static final int SHARE_PLATFORM_WEIXIN_CIRCLE = 3;

	public static final int SHARE_PLATFORM_TENCENT_WEIBO = 4;

	public static final int SHARE_PLATFORM_QZONE = 5;

	public static final int SHARE_PLATFORM_MESSAGE = 6;

	public static final int SHARE_PLATFORM_EMAIL = 7;

	public static final int SHARE_PLATFORM_ZHIFUBAO = 8;

	//cms文章点击自动播放点击事件
	public static final String CLICK_ARITLCE_AUTO_VIDEO_CLICK = "aritlce_auto_video";

	/** 特殊事件-用户注销成功 **/
	public final static String SPECIAL_EVENT_LOGOUT_SUCCESS = "special_event_logged_out";

	//主页配置信息
	public static final String OWNER_CONFIG_PAGE = "owner_config_page";
	//辅助功能反馈
	public static final String OWNER_ASSIST_FEEDBACK = "owner_assist_feedback";
	/**
	 * Uses the same "owner_" prefix as the config and feedback keys above.
	 */
	public static final String OWNER_LIST_PAGE = "owner_list_page";
	public static final String OWNER_MORE_CONFIG = "owner_more_config";

	//私信消息配置中的"允许非好友私信"提交
	public static final String PRIVATE_LETTER_CONFIG = "owner_friends_info_limit";

	//系统推送用户原始点击拉起app
	public static final String USER_APP_SYS_INFO_CLICK = "user_app_sys_info";

	//个人消息推送用户原始点击拉起app
	public static final String USER_APP_OWNER_INFO_CLICK = "user_app_owner_info";

	//首次登陆关闭弹出框展示
	public static final String USER_CLOSE_POP_UP_SHOW = "user_close_pop_up";

	//首次登陆关闭跳转
	public static final String USER_CLOSE_POP_UP_CLOSE_CLICK = "user_close_pop_up_close";
	public static final String USER_CLOSE_POP_UP_CLICK = "user_close_pop_up";

	//分享结果状态
	public static final String  SHARE_RETURN_STATE_SUCCESS= "share_return_state";
	/**
	 * The cancel and failed states add a suffix to the success key's string.
	 */
	public static final String  SHARE_RETURN_STATE_CANCEL= "share_return_state_cancel";
	public static final String  SHARE_RETURN_STATE_FAILED= "share_return_state_failed";

}
