/*
 * Stores push-notification settings in the private SharedPreferences file SettingPrefs_me and
 * mirrors them into fields of AHBaseApplication. It also hands the receive window to the push SDK
 * named by the device type. Times are HHMM integers, so 700 is 07:00 and 2300 is 23:00.
 * writeGexinSettingFile saves all four values, updates the application fields, and then calls
 * setPushReceiveTime. That method reads the window back from those fields, so the fields must be
 * set before it runs. getSettingsValue reloads everything with defaults and refreshes the same
 * fields.
 */
package com.calbedor.plugin.setting.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.alibaba.sdk.android.push.CloudPushService;
import com.alibaba.sdk.android.push.CommonCallback;
import com.alibaba.sdk.android.push.noonesdk.PushServiceFactory;
import com.calbedor.framework.core.PluginContext;
import com.calbedor.mainlib.common.util.LogUtil;
import com.calbedor.mainlib.core.AHBaseApplication;
import com.calbedor.plugin.setting.bean.GenxinSettingEntity;
import com.calbedor.plugin.setting.storage.OwnerSpHelper;
import com.igexin.sdk.PushManager;
import com.xiaomi.mipush.sdk.MiPushClient;

/**
 * 设置中用的变量
 *
 */
public class SettingVariables {
	public static final String TAG = "setpush";
	public static final String SETTING_PREFS = "SettingPrefs_me";

	public static final String SETTING_PACKET_CAPTURE = "PacketCapture_Log";
	public static final String SETTING_NETWORK_TIME = "Network_Time_Log";
	public static final String SETTING_NETWORK_ERROR = "Network_Error_Log";
	public static final String SETTING_IMAGE_ERROR = "Image_Error_Log";
	public static final String SETTING_PAGE_TIME = "Page_Time_Log";
	public static final String SETTING_PAGE_ERROR = "Page_Error_Log";
	public static final String SETTING_NOTI_SYSMSG_MODE = "NotiSysMsg";
	public static final String SETTING_NOTI_USERMSG_MODE = "NotiUserMsg";
	public static final String SETTING_NOTI_STARTTIME = "NotiStartTime";
	public static final String SETTING_NOTI_ENDTIME = "NotiEndTime";
	public static final String SETTING_LOG_STATE = "LogState";
	public static final String SETTING_LOG_LEVEL = "LogLevel";
	public static final String SETTING_LOG_MODE = "LogSetting";

	public static final String NIGHT_MODE = "night_mode";

	public static final String DATE_TYPE_MM_SS = "mm:ss";
	public static final String DATE_TYPE_SS = "ss";
	public static final String DATE_TYPE_1 = "MM-dd   HH:mm";
	public static final String DATE_TYPE_2 = "yyyy-MM-dd HH:mm:ss";
	public static final String DATE_TYPE_3 = "yyyy-MM-dd";


	/**
	 * Created when the class is initialized, so PluginContext must already have a context by the
	 * first method call here.
	 */
	private static SharedPreferences mSettingsPreferences = PluginContext.getInstance().getContext().getSharedPreferences(SETTING_PREFS, Context.MODE_PRIVATE);
	
	/**
	 * 写消息推送Gexin配置文件
	 */
	public static void writeGexinSettingFile(Context context,GenxinSettingEntity settings){
		// A null entity changes nothing: no preferences, application fields or SDK settings.
		if(null == settings){
			return;
		}
		int userPushSet = settings.getAllowPerson();
		int sysPushSet = settings.getAllowSystem();
		int startTime = settings.getStartTime();
		int endTime = settings.getEndTime();
		String pushType = settings.getDeviceType();
		LogUtil.e(TAG,"writeGexinSettingFile allSystem:"+sysPushSet+" allPerson:"+userPushSet+" pushType:"+pushType);
		SharedPreferences.Editor editor = mSettingsPreferences.edit();
		editor.putInt(SETTING_NOTI_STARTTIME, startTime);
		editor.putInt(SETTING_NOTI_ENDTIME, endTime);
		editor.putInt(SETTING_NOTI_SYSMSG_MODE, sysPushSet);
		editor.putInt(SETTING_NOTI_USERMSG_MODE, userPushSet);
		// commit writes synchronously, so the stored values are on disk before the in-memory
		// copies and the SDK are updated.
		editor.commit();
		AHBaseApplication.getInstance().mode_noti_user_msg = userPushSet;
		AHBaseApplication.getInstance().mode_noti_sys_msg = sysPushSet;

		LogUtil.i(TAG, "writeGexinSettingFile >>>hashcode:" + AHBaseApplication.getInstance().hashCode());
		LogUtil.i(TAG,"writeGexinSettingFile userPushSet:"+userPushSet+" sysPushSet:"+sysPushSet);
		// setPushReceiveTime reads these two fields, not the locals, so they are assigned before
		// the call below.
		AHBaseApplication.getInstance().noti_start_time = startTime;
		AHBaseApplication.getInstance().noti_end_time = endTime;

		//修改接收推送消息时间
		setPushReceiveTime(context,pushType);
	}

	/**
	 * 根据不同的平台，调用不同的方法来设置推送接收时间
	 */
	private static void  setPushReceiveTime(Context context,String pushType){
		LogUtil.i(TAG,"setPushReceiveTime pushType "+pushType);
		/*===== 小米 =====*/
		if ("pushType_xiaomi".equals(pushType)) {
			setXiaoMiPushTime(context, AHBaseApplication.getInstance().noti_start_time, AHBaseApplication.getInstance().noti_end_time);
		}

		/*===== 个推 =====*/
		if ("pushType_gexin".equals(pushType)) {
			setGeXinPushSilentTime(context, AHBaseApplication.getInstance().noti_start_time, AHBaseApplication.getInstance().noti_end_time);
		}

		/*===== 阿里云 =====*/
		if("pushType_aliyun".equals(pushType)){
			setAliYunPushTime(AHBaseApplication.getInstance().noti_start_time, AHBaseApplication.getInstance().noti_end_time);
		}
	}
	
	
	/**
	 * 写消息推送配置文件
	 * @param sysPushSet 系统推送设置
	 * @param userPushSet 用户推送设置
	 */
	public static void writePushSettingFileOnly(Context context,int sysPushSet,int userPushSet){
		// Saves only the two message modes; the time window and every push SDK stay untouched.
		LogUtil.i(TAG,"writePushSettingFileOnly sysPushSet "+sysPushSet+" userPushSet:"+userPushSet);
		SharedPreferences.Editor editor = mSettingsPreferences.edit();
		editor.putInt(SETTING_NOTI_SYSMSG_MODE, sysPushSet);
		editor.putInt(SETTING_NOTI_USERMSG_MODE, userPushSet);
		editor.commit();
		LogUtil.i(TAG,"writePushSettingFileOnly--------->>>hashcode"+AHBaseApplication.getInstance().hashCode());
		LogUtil.i(TAG,"writePushSettingFileOnly:userPushSet"+userPushSet+" sysPushSet:"+sysPushSet);
		AHBaseApplication.getInstance().mode_noti_user_msg = userPushSet;
		AHBaseApplication.getInstance().mode_noti_sys_msg = sysPushSet;
	}
	/**
	 * 设置个推免打扰
	 */
	public static void setGeXinPushSilentTime(Context context, int startTime, int endTime) {
		// A start of 2400 is treated as midnight (0). An end of 0 becomes 2400 so that a window
		// ending at midnight keeps its full length in the calculation below.
		if (startTime == 2400) {
			startTime = 0;
		}
		int start = startTime;
		int maxTime = 2400;
		int end = endTime;
		if (endTime == 0) {
			end = 2400;
		}
		// Hours outside the start..end window. For example, start 700 and end 2300 give (2400 -
		// 1600) / 100 = 8; a window across midnight, start 2200 and end 600, gives 16.
		int duration = (maxTime - (end - start + (end < start ? maxTime : 0))) / 100;
		// The silent period starts at the end hour (2400 wraps to 0) and lasts duration hours. For
		// example, 700 to 2300 gives silence from hour 23 for 8 hours.
		PushManager.getInstance().setSilentTime(context, end % 2400 / 100, duration);//设置免打扰
	}

    /**
     * 设置小米免打扰
     */
    public static void setXiaoMiPushTime(Context context, int startTime, int endTime) {
        // Minutes are dropped, so 730 becomes hour 7.
        int noti_start_hour = startTime / 100;
        int noti_end_hour = 0;
        // 2400 maps to hour 0, so a 700 to 2400 window is passed as 7:00 to 0:00.
        if (endTime == 2400) {
            noti_end_hour = 0;
        } else {
            noti_end_hour = endTime / 100;
        }
        MiPushClient.setAcceptTime(context, noti_start_hour, 0, noti_end_hour, 0, null);
    }

	/**
	 * 设置阿里云免打扰
	 */
	public static void setAliYunPushTime(int startTime,int endTime){
		// No-op when the service is unavailable. The callback only logs the outcome. The quiet hours
		// run from the end of the HHMM receive window to its start, given in whole hours.
		CloudPushService cloudPushService = PushServiceFactory.getCloudPushService();
		if(null != cloudPushService){
			// With the defaults 700 and 2300, do-not-disturb runs from 23:00 to 7:00.
			cloudPushService.setDoNotDisturb(endTime % 2400 / 100, 0, startTime / 100, 0, new CommonCallback() {
				@Override
				public void onSuccess(String s) {
					LogUtil.i(TAG,"setAliYunPushTime onSuccess!");
				}

				@Override
				public void onFailed(String errorCode, String errorMessage) {
					LogUtil.e(TAG,"setAliYunPushTime onFailed!");
				}
			});
		}

	}

	/**
	 * Expects at least four entries, ordered user mode, system mode, start, end. It neither
	 * touches the application fields nor calls any push SDK, and it returns commit's result.
	 */
	public static boolean setSettingsValue(int[] settingValues) {
		SharedPreferences.Editor editor = mSettingsPreferences.edit();
		editor.putInt(SETTING_NOTI_USERMSG_MODE, settingValues[0]);
		editor.putInt(SETTING_NOTI_SYSMSG_MODE, settingValues[1]);
		editor.putInt(SETTING_NOTI_STARTTIME, settingValues[2]);
		editor.putInt(SETTING_NOTI_ENDTIME, settingValues[3]);
		return editor.commit();

	}
	/**
	 * Defaults are mode 0 for both and the 700 to 2300 window. The application fields are
	 * overwritten with the loaded values, and the array adds the OwnerSpHelper value as a fifth
	 * element.
	 */
	public static int[] getSettingsValue(){
		int userMode = mSettingsPreferences.getInt(SETTING_NOTI_USERMSG_MODE, 0);
		int sysMode = mSettingsPreferences.getInt(SETTING_NOTI_SYSMSG_MODE, 0);
		int startTime = mSettingsPreferences.getInt(SETTING_NOTI_STARTTIME, 700);
		int endTime = mSettingsPreferences.getInt(SETTING_NOTI_ENDTIME, 2300);
		Log.i("getpush", "getSettingsValue sysMode:" + sysMode+" useMode:"+userMode);
		int hignPic = OwnerSpHelper.getHIGHPIC();
		AHBaseApplication.getInstance().mode_noti_user_msg = userMode;
		AHBaseApplication.getInstance().mode_noti_sys_msg = sysMode;
		AHBaseApplication.getInstance().noti_start_time = startTime;
		AHBaseApplication.getInstance().noti_end_time = endTime;
		return new int[]{userMode,sysMode,startTime,endTime,hignPic};
	}
}
