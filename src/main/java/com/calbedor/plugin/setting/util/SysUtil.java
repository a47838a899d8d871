/*
 * Static helpers for the settings plugin: they read and cache the version of PACKAGE_NAME, store
 * it in preferences to detect a first run, check connectivity, format times relative to today, and
 * find, launch, install or download other apps. The launch path runs launchApp, then isInstalled,
 * then either the package's launch intent or downloadApp. downloadApp sends URLs that start with
 * "insidebrowser" to the in-app browser, and sends other URLs to a download deep link or a plain
 * view intent. The cached version name is the only shared state. Other helpers build a launcher
 * shortcut broadcast, report non-system apps as an encrypted Base64 string, and read the status
 * bar height.
 */
package com.calbedor.plugin.setting.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Parcelable;
import android.text.TextUtils;

import com.calbedor.commonlib.tools.EncryptionUtil;
import com.calbedor.framework.core.PluginContext;
import com.calbedor.mainlib.business.ui.commonbrowser.activity.CommBrowserActivity;
import com.calbedor.mainlib.common.constant.AHClientConfig;
import com.calbedor.mainlib.common.util.DeviceHelper;
import com.calbedor.mainlib.common.util.IntentHelper;
import com.calbedor.mainlib.common.util.LogUtil;
import com.calbedor.mainlib.core.AHBaseApplication;
import com.calbedor.mainlib.utils.Base64;
import com.calbedor.mainlib.utils.CheckUtil;
import com.calbedor.plugin.setting.bean.AppRecommandEntity;
import com.calbedor.plugin.setting.bean.PInfoEntity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class SysUtil {
	public static final String PACKAGE_NAME="com.miravex.autohome";
	/**
	 * Cache filled by getVersionName. An empty value means the lookup has not run or has failed,
	 * so the next call queries the package manager again.
	 */
	private static String currentVersionName;

	/**
	 * Reads versionName of PACKAGE_NAME, which is not necessarily the running package, and caches
	 * it. On NameNotFoundException it returns "" instead of throwing.
	 */
	public static String getVersionName() {
		if (!TextUtils.isEmpty(currentVersionName)) {
			return currentVersionName;
		}
		try {
			currentVersionName = AHBaseApplication.getContext()
					.getPackageManager()
					.getPackageInfo(PACKAGE_NAME,PackageManager.GET_CONFIGURATIONS).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			currentVersionName = "";
		}
		return currentVersionName;
	}

	// 记录当前版本，用于判断是否第一次使用此app
	public static void setFirstUseApp(Context context) {
		// Writes the current version under key "version" in the private "XAUTH_NAME" file, the
		// same file and key that isFirstUseApp reads. commit() writes synchronously.
		SharedPreferences sharedid = context.getSharedPreferences(
				"XAUTH_NAME", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedid.edit();
		editor.putString("version", getVersionName());
		editor.commit();
	}

	/**
	 * Stays true after every upgrade until setFirstUseApp runs again. With nothing stored, the
	 * default "" differs from any non-empty version, so it returns true.
	 */
	public static boolean isFirstUseApp(Context context) {
		SharedPreferences sharedid = context.getSharedPreferences(
				"XAUTH_NAME", Context.MODE_PRIVATE);
		String versionSha = sharedid.getString("version", "");
		if (!versionSha.equals(getVersionName())) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Strips the dots and parses the rest, so "5.2.1" becomes 521 and "10.0" becomes 100. Any
	 * failure, including null input or letters, yields 250.
	 */
	public static int replaceVersion(String version) {
		int versionInt;
		try {
			versionInt = Integer.parseInt(version.replace(".", ""));
		} catch (Exception e) {
			versionInt = 250;
		}
		return versionInt;
	}

	/**
	 * The dialog is shown only while the activity is alive, because showing it on a finishing
	 * activity would fail. Pressing the single button finishes the activity.
	 */
	public static void DialogShowCardStoregeLow(final Activity ctx, String Msg) {
		if (ctx != null && !ctx.isFinishing()) {
			AlertDialog.Builder builder = new AlertDialog.Builder(ctx)
					.setMessage(Msg).setPositiveButton("确定",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int whichButton) {
									ctx.finish();
								}
							});
			builder.show();
		}
	}

	/**
	 * 网络是否可用
	 */
	public static boolean isNetworkAvailable(Context context) {
		// A null context is treated as connected, while a missing ConnectivityManager is treated
		// as offline.
		if (context == null) {
			return true;
		}

		ConnectivityManager mgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (mgr == null) {
			return false;
		}
		// One CONNECTED network among all those reported is enough to return true.
		NetworkInfo[] info = mgr.getAllNetworkInfo();
		if (info != null) {
			for (int i = 0; i < info.length; i++) {
				if (info[i].getState() == NetworkInfo.State.CONNECTED) {
					return true;
				}
			}
		}
		return false;
	}
	/**
	 * 按日期格式化时间
	 * @param date
	 * @param todaySDF 今天的SimpleDateFormat(形如：“今天HH:mm”,其中HH:mm可随意定制)
	 * @param yesterDaySDF 今年更早日期的SimpleDateFormat(形如：“昨天HH:mm”,其中HH:mm可随意定制)
	 * @param otherSDF 以前年份的SimpleDateFormat(形如：“MM-dd HH:mm”,其中MM-dd HH:mm可随意定制)
	 * @return String
	 * */
	public static String getTime(Date date,String todaySDF,String yesterDaySDF,String otherSDF) {
		// Today's midnight is the boundary. A date after it uses todaySDF. Any earlier date in the
		// same calendar year uses yesterDaySDF, not only yesterday's dates. Everything else uses
		// otherSDF.
		Calendar dateCal = Calendar.getInstance();
		String time = "";
		dateCal.setTime(date);

		Date nowDate = new Date();
		Calendar nowDateCal = Calendar.getInstance();
		nowDateCal.setTime(nowDate);
		// Clearing hour, minute, second and millisecond turns "now" into today's midnight. For
		// example, 09:15 today is after it, and a date three weeks back in the same year is before
		// it.
		nowDateCal.set(Calendar.HOUR_OF_DAY, 0);
		nowDateCal.set(Calendar.MINUTE, 0);
		nowDateCal.set(Calendar.SECOND, 0);
		nowDateCal.set(Calendar.MILLISECOND, 0);

		if (dateCal.after(nowDateCal)) {
			SimpleDateFormat sfd = new SimpleDateFormat(todaySDF);
			time = "" + sfd.format(date);
		} else if (dateCal.before(nowDateCal) && dateCal.get(Calendar.YEAR) == nowDateCal.get(Calendar.YEAR)) {
			SimpleDateFormat sfd = new SimpleDateFormat(yesterDaySDF);
			time = "" + sfd.format(date);
		} else {
			SimpleDateFormat sfd = new SimpleDateFormat(otherSDF);
			time = "" + sfd.format(date);
		}
		return time;
	}

	/**
	 * 检测应用是否已安装
	 * @param context 上下文
	 * @param packageName 包名
	 * @param versionCode  版本号
	 * @return true ：已安装 false：未安装
	 */
	public static boolean isInstalled(Context context, String packageName, String versionCode){
		// With a non-empty versionCode, both the package name and versionName must match exactly.
		// With an empty one, only the package name is checked.
		boolean installed = false;
		if(!TextUtils.isEmpty(versionCode)){
			List<PackageInfo> packages = context.getPackageManager().getInstalledPackages(0);
			for(PackageInfo packageInfo : packages) {
				if(packageInfo.packageName.equals(packageName) && packageInfo.versionName.equals(versionCode)) {
					installed = true;
					break;
				}
			}
		}else {
			installed = isInstalled(context, packageName);//只检测应用是否已安装，不检查版本号
		}
		return installed;
	}

	/**
	 * Scans every installed package linearly. An empty package name returns false without
	 * querying.
	 */
	private static boolean isInstalled(Context context, String packageName){
		boolean installed = false;

		if(!TextUtils.isEmpty(packageName)){
			List<PackageInfo> packages = context.getPackageManager().getInstalledPackages(0);
			for(PackageInfo packageInfo : packages) {
				if(packageInfo.packageName.equals(packageName)) {
					installed = true;
					break;
				}
			}
		}
		return installed;
	}

	/**
	 * 安装
	 * @param context
	 * @param uri
	 */
	public static void install(Context context,Uri uri) {
		// FLAG_ACTIVITY_NEW_TASK lets a non-activity context start the activity. The
		// package-archive MIME type routes the URI to the system installer.
		Intent intent=new Intent(Intent.ACTION_VIEW);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setDataAndType(uri, "application/vnd.android.package-archive");
		context.startActivity(intent);
	}

	/**
	 * 启动应用
	 * @param context          上下文
	 * @param appEntity 应用信息实体
	 */
	public static void launchApp(Context context, AppRecommandEntity appEntity){
		// The entity's app URL scheme is used as the package name. If the package is installed but
		// has no launch intent, nothing happens and no download starts.
		if (isInstalled(context, appEntity.getAppUrlScheme(), appEntity.getVersionName())){//判断应用是否已安装
			try{
				Intent intent = context.getPackageManager().getLaunchIntentForPackage(appEntity.getAppUrlScheme());
				if (intent != null){
					context.startActivity(intent);
				}
			} catch (Exception e) {
				LogUtil.e("SysUtil", e.toString());
			}
		}else {
			// A package that is missing, or installed with a different versionName, goes to the
			// download path.
			downloadApp(context, appEntity);
		}
	}

	/**
	 * 启动应用
	 * @param context          上下文
	 * @param packageName 包名
	 * @param versionName  版本号
	 * @return true ：已启动 false：未启动
	 */
	public static boolean launchApp(Context context, String packageName, String versionName){
		// Returns true only when a launch intent existed and startActivity returned without
		// throwing. A missing package or a version mismatch returns false without downloading.
		boolean isLaunched = false;
		if (isInstalled(context, packageName, versionName)){//判断应用是否已安装
			try{
				Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
				if (intent != null){
					context.startActivity(intent);
					isLaunched = true;
				}
			} catch (Exception e) {
				LogUtil.e("SysUtil", e.toString());
			}
		}
		return isLaunched;
	}

	/**
	 * 应用内部下载
	 * @param context
	 * @param url
	 */
	private static void downloadAppInsideBrowser(Context context, String url){
		// Removes the prefix, appends device and client query parameters, and passes the result to
		// CommBrowserActivity as the "url" extra.
		String realUrl = url.replace("insidebrowser:", "");
		Intent intent = new Intent(context, CommBrowserActivity.class);
		StringBuilder sb = new StringBuilder(realUrl);
		// Adds "?" only when the URL has none. So "page" becomes "page?&platform=android&…", and
		// "page?a=1" becomes "page?a=1&platform=android&…".
		sb.append(realUrl.contains("?") ? "" : "?");
		sb.append("&platform=android");
		sb.append("&sysver=" + android.os.Build.VERSION.RELEASE);
		sb.append("&appname=autohome");
		sb.append("&appver=" + AHClientConfig.getInstance().getAhClientVersion());
		sb.append("&deviceid=" + DeviceHelper.getIMEI());
		sb.append("&devicename=" + Build.MODEL);
		sb.append("&callfrom=app.android");
		intent.putExtra("url", sb.toString());
		context.startActivity(intent);
	}

	/**
	 *  下载应用
	 * @param context
	 * @param appEntity
	 */
	public static void downloadApp(Context context, AppRecommandEntity appEntity){
		// Does nothing for an empty download URL. The "insidebrowser" prefix chooses between the
		// in-app browser and the download deep link.
		if (!TextUtils.isEmpty(appEntity.getDownUrl())){
			if (appEntity.getDownUrl().startsWith("insidebrowser")){
				downloadAppInsideBrowser(context, appEntity.getDownUrl());
			}else {
				toDownloadApp(context,appEntity);
			}
		}
	}

	/**
	 *
	 * 通过下载页面下载应用
	 * @param appEntity appEntity
	 * @param context context
	 */
	private static void toDownloadApp(Context context, AppRecommandEntity appEntity) {
		// If CheckUtil reports the context as empty, the method only logs. Otherwise the download
		// URL becomes the dnldurl query parameter of a custom-scheme URI, and IntentHelper
		// dispatches it.
		if(CheckUtil.isEmpty(context)) {
			LogUtil.e("toDownloadApp ","before  e:context is null");
		}else{
			Uri uri = Uri.parse("autohome://download/advert").buildUpon()
					.appendQueryParameter("isauto", "1")
					.appendQueryParameter("title", "汽车之家app更新")
					.appendQueryParameter("dnldurl",appEntity.getDownUrl())
					.build();
			Intent intent = new Intent();
			intent.setData(uri);
			IntentHelper. invokeActivity(context, intent);
		}
	}



	/**
	 * 下载应用
	 * @param context
	 * @param url
	 */
	public static void downloadApp(Context context, String url){
		// Uses the same prefix rule as the entity overload, but other URLs open through a plain
		// ACTION_VIEW intent instead of the download deep link.
		if (!TextUtils.isEmpty(url)){
			if (url.startsWith("insidebrowser")){
				downloadAppInsideBrowser(context, url);
			}else {
				context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
			}
		}
	}

	/**
	 * 获取手机上所有第三方应用，加密后返回
	 */
	public static String getInstalledApps() {
		String reportResult = null;
		ArrayList<PInfoEntity> res = new ArrayList<PInfoEntity>();
		// Uses the plugin framework's context rather than one from a caller, so the method takes
		// no arguments.
		List<PackageInfo> packs = PluginContext.getInstance().getContext().getPackageManager()
				.getInstalledPackages(0);
		if (packs != null) {
			for (int i = 0; i < packs.size(); i++) {
				PackageInfo p = packs.get(i);
				if (p.packageName != null) {
					PInfoEntity newInfo = new PInfoEntity();
					newInfo.setPname(p.packageName);
					newInfo.setName(p.applicationInfo.loadLabel(
							PluginContext.getInstance().getContext().getPackageManager()).toString());
					// Only packages whose FLAG_SYSTEM bit is clear are kept. The label is loaded
					// for every package before this check.
					if ((p.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) <= 0) {
						res.add(newInfo);
					}
				}
			}
			// Each kept app becomes "package#label,", so two apps give "a.b#A,c.d#C,". The joined
			// string is encrypted with EncryptionUtil.encodeECB and Base64-encoded. With no
			// packages, or none kept, the method returns null.
			if (res != null && res.size() > 0) {
				StringBuffer sb = new StringBuffer();
				for (PInfoEntity entity : res) {
					sb.append(entity.getPname());
					sb.append("#");
					sb.append(entity.getName()).append(",");
				}
				if (sb.toString() != null) {
					reportResult = new String(
							Base64.encode(EncryptionUtil.encodeECB(sb
									.toString().getBytes())));
				}
			}

		}
		return reportResult;
	}

	// 创建快捷方式icon
	public static void createShortCut(Context mContext, int iconId, int appnameId) {
		// If the shortcut query throws, the method returns without creating a shortcut, so no
		// broadcast is sent.
		try {
			if (hasShortcut(mContext)) {
				LogUtil.d("TOBY", "快捷方式已经存在");
				return;
			}
		} catch (Exception e) {
			return;
		}
		LogUtil.d("TOBY", "创建快捷方式");
		// 创建快捷方式的Intent
		Intent shortcutintent = new Intent(
				"com.android.launcher.action.INSTALL_SHORTCUT");
		// 不允许重复创建
		shortcutintent.putExtra("duplicate", false);
		// 需要现实的名称
		shortcutintent.putExtra(Intent.EXTRA_SHORTCUT_NAME, "汽车之家");
		// 快捷图片

		LogUtil.d("TOBY", mContext.getString(appnameId));
		// The icon is resolved from the application context and the given resource id. appnameId
		// is only logged, because the shortcut name is a fixed string.
		Parcelable icon = Intent.ShortcutIconResource.fromContext(
				mContext.getApplicationContext(), iconId);
		shortcutintent.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, icon);
		// 下面的两个字段需要详细解释下. 安装快捷方式需要的是广播.你点击快捷方式的时候不是应该开启一个程序吗?
		// 当这个快捷方式建立的时候,系统的Launcher
		// 会收到INSTALL_SHORTCUT这个的广播,然后初始化你在EXTRA_SHORTCUT_INTENT中定义的信息

		Intent mIntent = new Intent(mContext.getApplicationContext(),
				mContext.getClass());
		// The shortcut intent targets the caller's own class as a MAIN/LAUNCHER activity, so
		// tapping the shortcut opens that activity.
		mIntent.setAction(Intent.ACTION_MAIN);
		mIntent.addCategory(Intent.CATEGORY_LAUNCHER);

		// 点击快捷方式的操作
		shortcutintent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, mIntent);
		mIntent.setPackage(mContext.getPackageName());
		// The shortcut is requested by broadcast. Whether it appears depends on a launcher
		// handling INSTALL_SHORTCUT.
		mContext.sendBroadcast(shortcutintent);
	}

	public static boolean hasShortcut(Context mContext) {
		boolean result = false;
		// 当前应用名称
		String title = "汽车之家";
		final String uriStr;
		// The SDK level picks which launcher favorites provider to query. Any row with the fixed
		// title counts as an existing shortcut.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.FROYO) {
			uriStr = "content://com.android.launcher.settings/favorites?notify=true";
		} else {
			uriStr = "content://com.android.launcher2.settings/favorites?notify=true";
		}
		final Uri CONTENT_URI = Uri.parse(uriStr);
		final Cursor c = mContext.getContentResolver().query(CONTENT_URI,
				new String[] { "title", "iconResource" }, "title=?",
				new String[] { title }, null);
		// A null cursor, for example when the provider is absent, means false. The cursor is
		// closed after it is counted.
		if (c != null) {
			if (c.getCount() > 0) {
				result = true;
			}
			c.close();
		}
		return result;
	}

	public static boolean findActionBarTabsShowAtBottom() {
		try {
			// Checks by reflection whether ActionBar has setTabsShowAtBottom(boolean). Any
			// failure, including a missing class or method, returns false.
			Class.forName("android.app.ActionBar").getMethod("setTabsShowAtBottom", boolean.class);
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	/**
	 * 取得状态栏高度
	 * @param context
	 * @return
	 */
	public static int getStatusBarHeight(Context context) {
		int result = 0;
		// Looks up the platform dimen "status_bar_height". An id of 0 means it was not found, and
		// the method returns 0.
		int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
		if (resourceId > 0) {
			result = context.getResources().getDimensionPixelSize(resourceId);
		}
		return result;
	}
}
