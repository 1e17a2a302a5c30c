/*
 * Static helpers for the login and home screens. They finish or restart the activities tracked in
 * ExmobiApp.activities, clear stored credentials, and turn content or document URIs into file
 * paths. They also format location addresses and times, check new passwords, and probe dual-SIM
 * identifiers through reflection. Menu items, notices and push messages are routed by the prefix
 * of their action: "script:" goes to ScriptExecutor, "url:" goes to CockpitMainActivity, and "h5:"
 * or no prefix goes through openH5Url to WqCordovaActivity. State is shared across calls through
 * static fields: the last menu click time used for debouncing, the dialogs most recently shown,
 * and the last result of countOccurrences. Log files and a device description can be gathered into
 * one zip for upload.
 */
package com.wellavan.base.login.util;

import android.app.Activity;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.amap.api.location.AMapLocation;
import com.baidu.location.BDLocation;
import com.baidu.location.Poi;
import com.welmerex.gaea.client.base.ExmobiApp;
import com.welmerex.gaea.client.path.PathConstants;
import com.welmerex.gaea.client.storage.AppConfig;
import com.welmerex.gaea.client.storage.GlobalSettings;
import com.welmerex.gaea.client.xmlnode.XmlNode;
import com.welmerex.gaea.client.xmlnode.XmlParser;
import com.welmerex.gaea.client.util.AppHelper;
import com.welmerex.gaea.client.util.FileLog;
import com.welmerex.gaea.client.util.StringUtils;
import com.welmerex.wellavan.client.R;
import com.welmerex.xloc.broadcast.LocationTracker;
import com.welmerex.xpush.PushMessage;
import com.tencent.android.tpush.XGPushManager;
import com.umeng.analytics.MobclickAgent;
import com.wellavan.base.login.LoginMainActivity;
import com.wellavan.base.login.LoginSubMenuActivity;
import com.wellavan.base.login.mainview.LoginConfig;
import com.wellavan.base.login.model.ColumnConfig;
import com.wellavan.base.login.model.MenuEntry;
import com.wellavan.base.login.model.MenuItem;
import com.wellavan.base.login.model.NoticeMessage;
import com.wellavan.base.login.model.PageConfig;
import com.wellavan.base.login.net.RequestThread;
import com.wellavan.base.login.request.SaveMenuLogRequest;
import com.wellavan.compons.location.LocationUtils;
import com.wellavan.compons.script.ScriptExecutor;
import com.wellavan.compons.view.ConfirmDialog;
import com.wellavan.lightapp.cockpit.CockpitMainActivity;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.cordova.WqCordovaActivity;
import org.apache.cordova.util.Util;
import org.json.JSONArray;

/*
 * LoginUtils，登录模块通用工具方法
 */
public class LoginUtils {
	public static final Long FIRST_ID = 607755569884L;
	public static final Long SECOND_ID = 606616565465L;
	
	//重启应用
	public static void restartApp(final Activity activity) {
		// Every tracked activity is finished first. Any exception in that loop is swallowed, so
		// the relaunch below still runs even if the list is in a bad state.
		try {
			ArrayList<Activity> activities = ExmobiApp.activities;
			if (null != activities) {
				if (activities.size() > 0) {
					for (int i = 0; i < activities.size(); i++) {
						if (null != activities.get(i)) {
							activities.get(i).finish();
						}
					}
					// The shared list is emptied so that no later code sees references to finished
					// activities.
					activities.clear();
				}
			}
		}catch (Exception e){
		}
		
		// The package's launch intent starts the entry screen again with CLEAR_TOP. This needs the
		// package to declare a launcher activity, because the intent is used without a null check.
		Intent intent = activity.getBaseContext().getPackageManager().getLaunchIntentForPackage(activity.getBaseContext().getPackageName());
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		activity.startActivity(intent);
		// The process is killed right after startActivity. Every static field (settings, dialogs,
		// the click time) is lost, so the relaunched screen begins with fresh state.
		android.os.Process.killProcess(android.os.Process.myPid());
        System.exit(0); 
	}

	// 结束所有Activity(除登录界面)
	public static void finishAllExceptLogin() {
		// Every activity that is not a LoginMainActivity is finished. If several login screens are
		// tracked, the last one found is the one kept for cleanup. Unlike restartApp, this does
		// not clear the list.
		LoginMainActivity loginActivity = null;
		ArrayList<Activity> activities = ExmobiApp.activities;
		int listSize = activities.size();
		for (int i = 0; i < listSize; i++) {
			if (!(activities.get(i) instanceof LoginMainActivity)) {
				activities.get(i).finish();
			}else{
				loginActivity=(LoginMainActivity) activities.get(i);
			}
		}
		//如果有登录界面，则将数据再清理一遍
		if(null!=loginActivity){
			// deleteCache runs only after the other screens are finished, so the surviving login
			// screen also drops its cached data.
			loginActivity.deleteCache();
		}
	}

	/**
	 * Logging out the user currently means only clearing the stored login fields.
	 */
	public static void clearUserSession() {
		clearLoginInfo();
	}

	// 清除已保存的登录信息
	public static void clearLoginInfo() {
		// The account, password and tenant id are reset to empty strings and the account id to -1.
		// The GlobalSettings session id is also emptied so that later requests carry no session.
		LoginConfig.getInstance().setAccount("");
		LoginConfig.getInstance().setAccountId(-1L);
		LoginConfig.getInstance().setPassword("");
		LoginConfig.getInstance().setTenantId("");
		GlobalSettings.getInstance().sessionId = "";
	}
	
	/**
	 * Resolves document, content and file URIs to a filesystem path. It returns null when no
	 * branch applies or the provider holds no path for the row.
	 */
	public static String getRealPathFromUri(Context context, Uri uri) {
		String filePath = null;
		// DocumentsContract exists from API 19 on. It is reached through reflection, so on older
		// releases the lookup throws, the exception is printed, and isDocumentUri stays false.
		boolean needToCheckUri = Build.VERSION.SDK_INT >= 19;
		boolean isDocumentUri = false;
		try {
			Class clazz = Class
					.forName("android.provider.DocumentsContract");
			Method isDocumentUri_method = clazz.getMethod("isDocumentUri",
					Context.class, Uri.class);
			isDocumentUri = (Boolean) isDocumentUri_method.invoke(
					clazz, context, uri);
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Document URIs are sent to a branch by provider authority. Any other URI falls back on
		// its scheme.
		if (needToCheckUri && isDocumentUri) {
			String wholeID = "";
			try {
				Class clazz = Class
						.forName("android.provider.DocumentsContract");
				Method getDocumentId_method = clazz.getMethod(
						"getDocumentId", Uri.class);
				wholeID = (String) getDocumentId_method.invoke(
						clazz, uri);
			} catch (Exception e) {
				e.printStackTrace();
			}

			if (isExternalStorageDocument(uri)) {
				// ExternalStorageProvider
				String[] splits = wholeID.split(":");
				if ("primary".equalsIgnoreCase(splits[0])) {
					filePath = Environment.getExternalStorageDirectory()
							+ "/" + splits[1];
				}

			} else if (isDownloadsDocument(uri)) {
				// DownloadsProvider
				if (wholeID.startsWith("raw:")) {
					// A "raw:" id already holds the path after its 4-character prefix. Any other
					// download id must parse as a long row id for the public downloads table, or
					// Long.valueOf throws.
					filePath = wholeID.substring(4);
				} else {
					filePath = getDataColumn(context, ContentUris.withAppendedId(Uri
							.parse("content://downloads/public_downloads"), Long
							.valueOf(wholeID)), null, null);
				}
			} else if (isMediaDocument(uri)) {
				// MediaProvider
				String[] splits = wholeID.split(":");
				// The _ID column name is the same in the image, video and audio tables, so the
				// images constant serves all three.
				String selection = MediaStore.Images.Media._ID + "=?";
				String[] selectionArgs = new String[] { splits[1] };
				Uri contentUri = null;
				if ("image".equals(splits[0])) {
					contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
				} else if ("video".equals(splits[0])) {
					contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
				} else if ("audio".equals(splits[0])) {
					contentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
				}
				filePath = getDataColumn(context, contentUri, selection,
						selectionArgs);
			}

		} else if ("content".equalsIgnoreCase(uri.getScheme())) {
			// MediaStore (and general)
			if (isGooglePhotosUri(uri)) {
				// For this photos authority, the last path segment is returned as the path,
				// without querying the provider.
				filePath = uri.getLastPathSegment();
			} else {
				// Any other content URI is asked directly for its data column.
				filePath = getDataColumn(context, uri, null, null);
			}
		} else if ("file".equalsIgnoreCase(uri.getScheme())) {
			// File
			filePath = uri.getPath();
		}
		return filePath;
	}

	public static boolean isExternalStorageDocument(Uri uri) {
		return "com.android.externalstorage.documents".equals(uri
				.getAuthority());
	}

	public static boolean isGooglePhotosUri(Uri uri) {
		return "com.google.android.apps.photos.content".equals(uri
				.getAuthority());
	}

	public static boolean isDownloadsDocument(Uri uri) {
		return "com.android.providers.downloads.documents".equals(uri
				.getAuthority());
	}

	public static boolean isMediaDocument(Uri uri) {
		return "com.android.providers.media.documents".equals(uri
				.getAuthority());
	}

	/**
	 * Queries only the MediaStore DATA column and returns its value from the first row. It returns
	 * null if the cursor is null or empty. The finally block closes the cursor on every path,
	 * including the early returns.
	 */
	public static String getDataColumn(Context context, Uri uri,
			String selection, String[] selectionArgs) {
		Cursor cursor = null;
		String column = MediaStore.Images.Media.DATA;
		String[] projection = { column };
		try {
			cursor = context.getContentResolver().query(uri, projection,
					selection, selectionArgs, null);
			if (cursor == null) {
				return null;
			} else if (!cursor.moveToFirst()) {
				return null;
			}
			int column_index = cursor.getColumnIndexOrThrow(column);
			return cursor.getString(column_index);
		} finally {
			if (cursor != null)
				cursor.close();
		}
	}

	// 重复日期转换为字符串
	public static String formatRepeatDays(Context context, final boolean repeatDays[]) {
		// repeatDays is indexed Monday = 0 through Sunday = 6 and must hold at least 7 entries.
		// When all seven are true, the single every-day string is used. Otherwise the chosen day
		// names are appended, each followed by a space.
		String repeat;
		if (repeatDays[0] && repeatDays[1] && repeatDays[2] && repeatDays[3] && repeatDays[4] && repeatDays[5]
				&& repeatDays[6]) {
			repeat = context.getString(R.string.cuslogin_dailytixing_everyday);
		} else {
			StringBuffer buffer = new StringBuffer("");
			if (repeatDays[0]) {
				buffer.append(context.getString(R.string.date_week_monday) + " ");
			}
			if (repeatDays[1]) {
				buffer.append(context.getString(R.string.date_week_tuesday) + " ");
			}
			if (repeatDays[2]) {
				buffer.append(context.getString(R.string.date_week_wednesday) + " ");
			}
			if (repeatDays[3]) {
				buffer.append(context.getString(R.string.date_week_thursday) + " ");
			}
			if (repeatDays[4]) {
				buffer.append(context.getString(R.string.date_week_friday) + " ");
			}
			if (repeatDays[5]) {
				buffer.append(context.getString(R.string.date_week_saturday) + " ");
			}
			if (repeatDays[6]) {
				buffer.append(context.getString(R.string.date_week_sunday) + " ");
			}
			// The trailing space is removed only when more than two characters were appended. No
			// day selected yields an empty string.
			if (buffer.length() > 2)
				buffer.deleteCharAt(buffer.length() - 1);
			repeat = buffer.toString();
		}
		return repeat;
	}

	public static String formatAmapAddress(AMapLocation location) {
		// A null address becomes an empty string. If the address contains 靠近 ("near"), every
		// occurrence is removed and 附近 ("nearby") is appended, so "靠近X路" becomes "X路附近".
		String address = location.getAddress();
		if (address == null)
			address = "";
		if (address.contains("靠近")) {
			address = address.replace("靠近", "");
			address = address + "附近";
		}
		return address;
	}

	public static String formatBaiduAddress(BDLocation location) {
		// Address text is read only when hasAddr is true, and a leading 中国 is cut off. Then the
		// first POI with a non-null name is appended followed by 附近. For example, "中国A市B路" with
		// POI "C" becomes "A市B路C附近".
		String address = "";
		if (location.hasAddr()) {
			address = location.getAddrStr();
		}
		if (address == null)
			address = "";
		if (address.startsWith("中国")) {
			address = address.substring(2);
		}
		List<Poi> pois = location.getPoiList();
		if (pois != null) {
			for (Poi poi : pois) {
				if (poi.getName() != null) {
					address = address + poi.getName() + "附近";
					break;
				}
			}
		}
		return address;
	}

	public static String getNetworkErrorMessage(int errorCode) {
		// Codes 1002 and 1003 map to the same message. Any other code gets the generic message
		// with the number appended, so 500 yields that text followed by "500".
		if (errorCode == 1001) {
			return ExmobiApp.getInstance().getString(R.string.cuslogin_network_error_1);
		} else if (errorCode == 1002) {
			return ExmobiApp.getInstance().getString(R.string.cuslogin_network_error_2);
		} else if (errorCode == 1003) {
			return ExmobiApp.getInstance().getString(R.string.cuslogin_network_error_2);
		} else if (errorCode == 1004) {
			return ExmobiApp.getInstance().getString(R.string.cuslogin_network_error_3);
		}

		return ExmobiApp.getInstance().getString(R.string.cuslogin_network_error_4) + errorCode;
	}

	/**
	 * Builds a map keyed by a fixed short name, with one entry per known security or phone-manager
	 * package installed on the device. A built-in entry is added when LocationUtils reports the
	 * matching vendor.
	 */
	public static HashMap<String, MenuEntry> getSecurityApps(Context context) {
		HashMap<String, MenuEntry> securityMap = new HashMap<String, MenuEntry>();
		if (LocationUtils.isXiaomi()) {
			// This vendor entry is not looked up as a package, so its title, subtitle and bundled
			// icon are fixed.
			MenuEntry menu = new MenuEntry();
			menu.title = "MIUI安全中心";
			menu.subtitle = "MIUI";
			menu.iconUrl = "";
			menu.badgeCount = 0;
			Drawable drawable = context.getResources().getDrawable(R.drawable.cuslogin_safesoft_xiaomi);
			menu.icon = drawable;
			securityMap.put("xiaomi", menu);
		}
		// MenuEntry fields carry app metadata here: subtitle holds the package name, iconUrl the
		// version name, and badgeCount the version code. Callers must read them with those
		// meanings.
		PackageInfo info1 = getPackageInfoOrNull(context, "com.lbe.security");
		if (info1 != null) {
			MenuEntry menu = new MenuEntry();
			menu.title = info1.applicationInfo.loadLabel(context.getPackageManager()).toString();
			menu.subtitle = info1.packageName;
			menu.iconUrl = info1.versionName;
			menu.badgeCount = info1.versionCode;
			Drawable drawable = info1.applicationInfo.loadIcon(context.getPackageManager());
			menu.icon = drawable;
			securityMap.put("lbe", menu);
		}
		PackageInfo info2 = getPackageInfoOrNull(context, "com.tencent.qqpimsecure");
		if (info2 != null) {
			MenuEntry menu = new MenuEntry();
			menu.title = info2.applicationInfo.loadLabel(context.getPackageManager()).toString();
			menu.subtitle = info2.packageName;
			menu.iconUrl = info2.versionName;
			menu.badgeCount = info2.versionCode;
			Drawable drawable = info2.applicationInfo.loadIcon(context.getPackageManager());
			menu.icon = drawable;
			securityMap.put("tencent", menu);
		}
		PackageInfo info3 = getPackageInfoOrNull(context, "com.ijinshan.mguard");
		if (info3 != null) {
			MenuEntry menu = new MenuEntry();
			menu.title = info3.applicationInfo.loadLabel(context.getPackageManager()).toString();
			menu.subtitle = info3.packageName;
			menu.iconUrl = info3.versionName;
			menu.badgeCount = info3.versionCode;
			Drawable drawable = info3.applicationInfo.loadIcon(context.getPackageManager());
			menu.icon = drawable;
			securityMap.put("kingsoft", menu);
		}
		PackageInfo info4 = getPackageInfoOrNull(context, "cn.opda.a.phonoalbumshoushou");
		if (info4 != null) {
			MenuEntry menu = new MenuEntry();
			menu.title = info4.applicationInfo.loadLabel(context.getPackageManager()).toString();
			menu.subtitle = info4.packageName;
			menu.iconUrl = info4.versionName;
			menu.badgeCount = info4.versionCode;
			Drawable drawable = info4.applicationInfo.loadIcon(context.getPackageManager());
			menu.icon = drawable;
			securityMap.put("baidu", menu);
		}
		PackageInfo info5 = getPackageInfoOrNull(context, "com.qihoo360.mobilesafe");
		if (info5 != null) {
			MenuEntry menu = new MenuEntry();
			menu.title = info5.applicationInfo.loadLabel(context.getPackageManager()).toString();
			menu.subtitle = info5.packageName;
			menu.iconUrl = info5.versionName;
			menu.badgeCount = info5.versionCode;
			Drawable drawable = info5.applicationInfo.loadIcon(context.getPackageManager());
			menu.icon = drawable;
			securityMap.put("qihu", menu);
		}
		// The order of these lookups has no effect, because each result goes into the map under
		// its own key.
		PackageInfo info9 = getPackageInfoOrNull(context, "com.qihoo.antivirus");
		if (info9 != null) {
			MenuEntry menu = new MenuEntry();
			menu.title = info9.applicationInfo.loadLabel(context.getPackageManager()).toString();
			menu.subtitle = info9.packageName;
			menu.iconUrl = info9.versionName;
			menu.badgeCount = info9.versionCode;
			Drawable drawable = info9.applicationInfo.loadIcon(context.getPackageManager());
			menu.icon = drawable;
			securityMap.put("qihu_antivirus", menu);
		}
		PackageInfo info10 = getPackageInfoOrNull(context, "com.qihoo360.mobilesafe.opti.powerctl");
		if (info10 != null) {
			MenuEntry menu = new MenuEntry();
			menu.title = info10.applicationInfo.loadLabel(context.getPackageManager()).toString();
			menu.subtitle = info10.packageName;
			menu.iconUrl = info10.versionName;
			menu.badgeCount = info10.versionCode;
			Drawable drawable = info10.applicationInfo.loadIcon(context.getPackageManager());
			menu.icon = drawable;
			securityMap.put("qihu_powerctl", menu);
		}
		
		PackageInfo info6 = getPackageInfoOrNull(context, "com.huawei.systemmanager");
		if (info6 != null) {
			MenuEntry menu = new MenuEntry();
			menu.title = info6.applicationInfo.loadLabel(context.getPackageManager()).toString();
			menu.subtitle = info6.packageName;
			menu.iconUrl = info6.versionName;
			menu.badgeCount = info6.versionCode;
			Drawable drawable = info6.applicationInfo.loadIcon(context.getPackageManager());
			menu.icon = drawable;
			securityMap.put("huawei", menu);
		}
		
		PackageInfo info7 = getPackageInfoOrNull(context, "com.cleanmaster.security_cn");
		if (info7 != null) {
			MenuEntry menu = new MenuEntry();
			menu.title = info7.applicationInfo.loadLabel(context.getPackageManager()).toString();
			menu.subtitle = info7.packageName;
			menu.iconUrl = info7.versionName;
			menu.badgeCount = info7.versionCode;
			Drawable drawable = info7.applicationInfo.loadIcon(context.getPackageManager());
			menu.icon = drawable;
			securityMap.put("liebao", menu);
		}
		
		PackageInfo info8 = getPackageInfoOrNull(context, "com.meizu.safe");
		if (info8 != null) {
			MenuEntry menu = new MenuEntry();
			menu.title = info8.applicationInfo.loadLabel(context.getPackageManager()).toString();
			menu.subtitle = info8.packageName;
			menu.iconUrl = info8.versionName;
			menu.badgeCount = info8.versionCode;
			Drawable drawable = info8.applicationInfo.loadIcon(context.getPackageManager());
			menu.icon = drawable;
			securityMap.put("meizu_butler", menu);
		}

		return securityMap;
	}
	
	
	/**
	 * Returns null rather than throwing when the package is not installed. Flags 0 requests no
	 * extra package details.
	 */
	public static PackageInfo getPackageInfoOrNull(final Context context, final String packageName){
		PackageInfo info1 = null;
		try {
			info1 = context.getPackageManager().getPackageInfo(packageName,0);
		} catch (PackageManager.NameNotFoundException e1) {
		}
		return info1;
	}

	public static boolean isPackageInstalled(final Context context, final String packageName){
		// A null context counts as not installed, so callers need not check it first.
		if(context == null || getPackageInfoOrNull(context,packageName) == null){
			return false;
		}else{
			return true;
		}
	}
	
	/**
	 * Lists only packages without FLAG_SYSTEM, each as "package:label(version)", for example
	 * "com.example.app:Example(1.2)". A package whose label fails to load is skipped silently.
	 */
	public static JSONArray getUserInstalledApps(final Context context){
		JSONArray array = new JSONArray();
		List<PackageInfo> packages = context.getPackageManager().getInstalledPackages(0);
		for (int i = 0; i < packages.size(); i++) {
			PackageInfo packageInfo = packages.get(i);  
			// FLAG_SYSTEM is the value 1, so the masked result is 0 or 1, and "<= 0" means the
			// flag is not set.
			if ((packageInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) <= 0)  
			{  
		    	//非系统应用
				try{
					array.put(String.format("%s:%s(%s)", packageInfo.packageName,packageInfo.applicationInfo.loadLabel(context.getPackageManager()).toString(),packageInfo.versionName));
				}catch(Exception ex){}
			}
		}
		return array;
	}
	
	/**
	 * A null url becomes an empty string. An absolute http or https url is kept as it is. Anything
	 * else is joined to the base URL with one slash, so "a/b.png" becomes "<base>/a/b.png".
	 */
	public static String absoluteUrl(String url) {
		if (url == null) {
			url = "";
		} else {
			if (!(url.startsWith("http://") || url.startsWith("https://"))) {
				url = String.format("%s/%s", GlobalSettings.getBaseUrl(), url);
			}
		}
		return url;
	}
	
	public static boolean isEmulator(final Context context) {
		// Only the three model names listed count as emulators. Any exception, including a missing
		// telephony service, yields false.
		boolean isEmulator = false;
		try {

			TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			try {
				// The device id, model and serial are written to the error log as a side effect.
				// This sits in its own try so that a refused getDeviceId call does not skip the
				// model check.
				FileLog.writeErrorLog(String.format("%s_%s_%s", tm.getDeviceId(),Build.MODEL,Build.SERIAL));
			} catch (Exception e) {
			}
			if (Build.MODEL.equalsIgnoreCase("sdk") || Build.MODEL.equalsIgnoreCase("google_sdk")
					|| Build.MODEL.equalsIgnoreCase("TiantianVM")) {
				return true;
			}
		} catch (Exception ex) {
		}
		return isEmulator;
	}
	
	public static boolean isDebuggable(final Context context){
		// True when the installed application carries FLAG_DEBUGGABLE. Any exception gives false.
		boolean isDebuggable=false;
		try {
			ApplicationInfo info = context.getApplicationInfo();  
			if ( 0 != ( info.flags & ApplicationInfo.FLAG_DEBUGGABLE ) ){
				isDebuggable = true;   
			}
		} catch (Exception ex) {
		}
		return isDebuggable;
	}

	public static boolean isPhoneNumber(String str) {
		// Only checks for one or more ASCII digits. Length and number format are not checked, and
		// str must not be null.
		return isNumeric(str);
	}

	public static boolean isDigits(String str) {
		return isDigitsOnly(str);
	}

	// 字符串的MD5摘要
	public static byte[] digest(String src) {
		// Returns the 16-byte MD5 of the UTF-8 bytes. Any failure, including a null src, yields an
		// empty array instead of an exception.
		try {
			return java.security.MessageDigest.getInstance("MD5").digest(src.getBytes("UTF-8"));
		} catch (Exception e) {
			return new byte[0];
		}
	}

	public static boolean isNumeric(String str) {
		// matches() requires the whole string to be digits, so an empty string returns false.
		return Pattern.compile("[0-9]+").matcher(str).matches();
	}
	
	/**
	 * 检查密码是否符合规范，不符合时弹框提示
	 * @param psw1 密码
	 * @param psw2 确认密码
	 * @param context
	 * @return
	 */
	//	6到20位，不允许全部是数字、全部是字母或全部是符号
	//	不允许相同字符（如111111）或连续字符（如123456）
	//	不允许包含中文
	//	不允许带空格，引号、分号、尖角号、反斜杠( ' < > ; \ )
	public static boolean validatePassword(String psw1, String psw2 ,final Context context) {
		// Each failed rule shows its own error dialog and returns false at once, so the user sees
		// only the first rule broken. The order is: both fields filled, both equal, length 6 to
		// 20, not one repeated character, no inner space, not a run, not all digits, letters or
		// symbols, and no forbidden character.
		if (psw1 == null || psw1.length() == 0) {
			showErrorDialog(context,context.getString(R.string.cuslogin_psw_notallow_empty));
			return false;
		}
		if (psw2 == null || psw2.length() == 0) {
			showErrorDialog(context,context.getString(R.string.cuslogin_confirmpsw_notallow_empty));
			return false;
		}
		if (!psw2.equals(psw1)) {
			showErrorDialog(context,context.getString(R.string.cuslogin_psw_not_equal));
			return false;
		}

		// 密码长度须在6到20位之间
		if (psw1.length() < 6) {
			showErrorDialog(context,context.getString(R.string.cuslogin_psw_less_6));
			return false;
		}else if (psw1.length() > 20) {
			showErrorDialog(context,context.getString(R.string.cuslogin_psw_more_20));
			return false;
		}else if(isAllSameChar(psw1)){
			showErrorDialog(context,context.getString(R.string.cuslogin_psw_same));
			return false;
		}else if(psw1.trim().contains(" ")){
			showErrorDialog(context,context.getString(R.string.cuslogin_psw_notallow_space));
			return false;
		}else if (isSequential(psw1)) {
			showErrorDialog(context,context.getString(R.string.cuslogin_psw_notallow_series));
			return false;
		} else if (isDigitsOnly(psw1)) {
			showErrorDialog(context,context.getString(R.string.cuslogin_psw_notallow_allnum));
			return false;
		} else if (isLettersOnly(psw1)) {
			showErrorDialog(context,context.getString(R.string.cuslogin_psw_notallow_allletter));
			return false;
		} else if (isAllSymbols(psw1)) {
			showErrorDialog(context,context.getString(R.string.cuslogin_psw_notallow_allsymbol));
			return false;
		} else if (hasForbiddenChars(psw1)) {
			showErrorDialog(context,context.getString(R.string.cuslogin_psw_has_forbidden_symbol));
			return false;
		} else {
			return true;
		}
	}
	
	/**
	 * 校验所有字符是否相同,包括英文和符号
	 * @param pStr
	 * @return
	 */
	public static boolean isAllSameChar(String pStr) {
		// Empty input, or input whose trimmed length is under 2, counts as all the same character.
		// Otherwise each character is compared with the first: "aaaaaa" is true, and "aaaaab"
		// returns false at the last index.
		if (TextUtils.isEmpty(pStr) || pStr.trim().length() < 2) {
			return true;
		} else {
			char _Char = pStr.charAt(0);
			boolean isSame = false;
			for (int i = 1; i < pStr.length(); i++) {
				if (_Char == pStr.charAt(i)) {
					_Char = pStr.charAt(i);
					isSame = true;
				}else{
					return false;
				}
			}
			return isSame;
		}
	}
	
	/**
	 * 校验字符是否连续,包括英文和符号
	 * 
	 * @param pStr
	 * @return
	 */
	public static boolean isSequential(String pStr) {
		// Ascending means each char code is one more than the one before it, as in "123456" or
		// "abcdef". Descending means one less each time, as in "fedcba". Codes are compared, so
		// "89:" counts as ascending. A mixed run like "123321" is neither. Input under two
		// characters after trimming is never sequential.
		if (TextUtils.isEmpty(pStr) || pStr.trim().length() < 2) {
			return false;
		} else {
			// 检查正序
			char cur = pStr.charAt(0);
			boolean isPositiveSequential = false;
			for (int i = 1; i < pStr.length(); i++) {
				if (cur + 1 == pStr.charAt(i)) {
					cur++;
					isPositiveSequential = true;
				} else {
					isPositiveSequential = false;
					break;
				}
			}

			// 检查反序
			char curNeg = pStr.charAt(0);
			boolean isNativeSequential = false;
			for (int i = 1; i < pStr.length(); i++) {
				if (curNeg - 1 == pStr.charAt(i)) {
					curNeg--;
					isNativeSequential = true;
				} else {
					isNativeSequential = false;
					break;
				}
			}
			if (isPositiveSequential || isNativeSequential) {
				return true;
			}
			return false;
		}
	}
	
	/**
	 * 是否全部是数字
	 * 
	 * @param pstr
	 * @return
	 */
	public static boolean isDigitsOnly(String pstr) {
		// Java's \d matches ASCII digits only by default. An empty string is false, and a null
		// pstr throws.
		String regex = "^\\d+$";
		if (pstr.matches(regex)) {
			return true;
		}
		return false;
	}

	/**
	 * 是否全部是字母
	 * 
	 * @param pstr
	 * @return
	 */
	public static boolean isLettersOnly(String pstr) {
		// Only ASCII letters count, so accented or Chinese letters make this false.
		String regex = "^[a-zA-Z]+$";
		if (pstr.matches(regex)) {
			return true;
		}
		return false;
	}
	
	/**
	 * 是否全部是符号
	 * 
	 * @param pstr
	 * @return
	 */
	public static boolean isAllSymbols(String pstr) {
		// "Symbols" means anything other than ASCII digits, ASCII letters, whitespace and the
		// forbidden < > ; ' \ characters. So "!@#$%^" is true, while a string that contains a
		// forbidden character is false here and is caught by hasForbiddenChars.
		String regex = "^[^0-9a-zA-Z\\s<>;'\\\\]+$";
		if (pstr.matches(regex)) {
			return true;
		}
		return false;
	}
	
	/**
	 * 是否包含中文、空格以及特殊字符
	 * 
	 * @param pStr
	 * @return
	 */
	public static boolean hasForbiddenChars(String pStr) {
		String regex = "[\u4e00-\u9fa5]";
		Pattern pattern = Pattern.compile(regex);
		Matcher matcher = pattern.matcher(pStr);
		// 返回是否含有中文的布尔值
		if (matcher.find()) {
			return true;
		}else if(Pattern.compile("[\\s<>;'\\\\]").matcher(pStr).find()){
			return true;
		}

		return false;
	}

	/**
	 * 对消息列表跳转进行统一处理
	 * @param context
	 */
	public static void openNoticeList(final Context context,int noticeCount){
		// Reports the access and records an analytics event under a fixed menu id. The notice page
		// then opens with the unread count as a query parameter, which openH5Url also passes on as
		// an intent extra.
		reportMenuAccess(context, "8235301120649712155");
		MobclickAgent.onEvent(context, "wq_"+"8235301120649712155");
		LoginUtils.openH5Page(context, "h5:/app/bbs/v2/h5/notice_list.html?unreadCount="+noticeCount);
	}
	
	public static void processOpenMenu(final MenuItem w, final Context context) {
		// Debounce: a click within 2000 ms of the previous one is ignored. The timestamp is
		// refreshed even on ignored clicks, so taps at 0, 1500 and 3000 ms open only the first
		// item.
		if(System.currentTimeMillis()-lastMenuClickTime<2000){
			lastMenuClickTime=System.currentTimeMillis();
			return;
		}
		lastMenuClickTime = System.currentTimeMillis();

		if (!TextUtils.isEmpty(w.id)) {
			// The analytics event name is "wq_" plus the menu id, and it is recorded before the
			// url is checked, so items with no url are still counted.
			MobclickAgent.onEvent(context,"wq_"+w.id); 
		}
		if (w.url == null || w.url.length() <= 0) {
			return;
		}
		// For "ShortcutUrlAlert:" the rest of the url is shown as a message instead of opening
		// anything. Empty text falls back to the contact-support string, and the access is still
		// reported.
		if (w.url.startsWith("ShortcutUrlAlert:")) {
			
			String tips = w.url.substring("ShortcutUrlAlert:".length());

			if (tips.length() <= 0) {
				tips = ExmobiApp.getInstance().getString(R.string.cuslogin_contact_kefu);
			}

			shortcutDialog = new ConfirmDialog(context, context.getString(R.string.res_msg_tip),
					tips, ConfirmDialog.TYPE_SINGLE_BUTTON, new ShortcutAlertCloseListener());
			shortcutDialog.show();
			
			reportMenuAccess(context, w.id);
			
			return;
		}
		
		// A negative compareVersions result means the installed version is older than minVer. The
		// user gets an update notice and nothing opens.
		if(!StringUtils.isEmpty(w.minVer) && 
				StringUtils.compareVersions(GlobalSettings.getInstance().getSoftVersion(), w.minVer)<0){
			String tips = ExmobiApp.getInstance().getString(R.string.cuslogin_need_update);
			shortcutDialog = new ConfirmDialog(context, context.getString(R.string.res_msg_tip),
					tips, ConfirmDialog.TYPE_SINGLE_BUTTON, new UpdateTipCloseListener());
			shortcutDialog.show();
			reportMenuAccess(context, w.id);
			return;
		}

		// The first tracked activity must be the login main screen. If the list was lost, the app
		// restarts instead, which casts context to Activity and so needs an Activity caller.
		ArrayList<Activity> activities = ExmobiApp.activities;
		if (activities==null
				|| activities.size()==0
				||!(activities.get(0) instanceof LoginMainActivity)) {
			FileLog.writeErrorLog("processOpenMenu 资源被回收");
			LoginUtils.restartApp((Activity) context);
			return;
		}
		
		// start location tracking
		LocationTracker tracker = new LocationTracker(context);
		tracker.startTracking("from"+w.source);
		
		// Script and h5 items store their id, debug flag ("1" means on) and the item itself in
		// GlobalSettings before opening, so the opened page can read them. The fallback branch
		// below neither sets these globals nor reports the access.
		if (w.url.startsWith("script:")) {
			GlobalSettings.currentMenuId = w.id;
			GlobalSettings.debugMode = ("1".equals(w.debugMode)?true:false);
			GlobalSettings.loginInfo = w;
			ScriptExecutor.executeScript(context,ScriptExecutor.unwrapScript(w.url), w);
			reportMenuAccess(context, w.id);
		} else if (w.url.startsWith("h5:")) {
			GlobalSettings.currentMenuId = w.id;
			GlobalSettings.debugMode = ("1".equals(w.debugMode)?true:false);
			GlobalSettings.loginInfo = w;
			LoginUtils.openH5Page(context,w.url);
			reportMenuAccess(context, w.id);
		} else {
			FileLog.writeErrorLog("execute menu=" + w.url);
			LoginUtils.openH5Page(context,"h5:"+w.url);
		}
	}
	
	// 打开菜单项(快捷菜单、子菜单中的一项)
	public static void openMenuItem(final MenuItem item, final Context context) {
		// Same path as processOpenMenu, including the debounce and the version and alert checks.
		processOpenMenu(item, context);
	}

	// 打开首页快捷方式
	public static void openShortcut(final Context context, MenuItem item) {
		// Goes through openMenu, so an item with children can show its submenu screen.
		openMenu(context, item);
	}

	// 向服务器上报菜单访问
	public static void reportMenuAccess(final Context context, String id){
		// The request runs on its own RequestThread and this method returns at once. The result is
		// not handled here.
		String token = LoginConfig.getInstance().getToken(context);
		SaveMenuLogRequest request = new SaveMenuLogRequest(token, id);
		RequestThread thread = new RequestThread(null, request);
		thread.start();
	}

	public static void openVisitMenu(String action, Context context) {
		// Same prefix routing as processOpenMenu, but with no debounce, tracking, globals or
		// access report. Scripts run with a null menu item.
		if (action.startsWith("script:")) {
			ScriptExecutor.executeScript(context,ScriptExecutor.unwrapScript(action), null);
		}  else if (action.startsWith("h5:")) {
			LoginUtils.openH5Page(context, action);
		} else {
			FileLog.writeErrorLog("execute visitmenu=" + action);
			LoginUtils.openH5Page(context,"h5:"+action);
		}
	}

	public static void openMenu(final Context context, MenuItem one) {
		// A single child that has no children of its own opens directly. Several children, or a
		// nested child, open LoginSubMenuActivity with the item as the "menuone" extra. context
		// must be an Activity for the transition call.
		if (one.children.size() > 0) {
            if ((one.children.size() == 1) && one.children.get(0).children.size() == 0) {
                LoginUtils.processOpenMenu(one.children.get(0), context);
            } else {
                Intent intent = new Intent(context, LoginSubMenuActivity.class);
                intent.putExtra("menuone", one);
                context.startActivity(intent);
                ((Activity)context)
                        .overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
            }
		} else {
			LoginUtils.processOpenMenu(one, context);
		}
	}
	
	/**
	 * 打开以 "h5:" 开头的页面动作
	 * 
	 * @param context caller's context
	 * @param action
	 */
	public static void openH5Page(final Context context,final String action) {
		// Opens inside the caller's task. Use openH5Url with true when calling from a non-activity
		// context.
		LoginUtils.openH5Url(context, action, false);
	}

	public static void openH5Url(Context context, String action, boolean isFromBroadcast) {
		int prefixLen = "h5:".length();
		// Parameters are read after the last "?". With no "?", lastIndexOf gives -1, so the whole
		// action is scanned, and a pair is kept only if it contains "=".
		String parameterStr = action.substring(action.lastIndexOf("?")+1,action.length());
		Map<String,String> paraMap = new HashMap<String,String>();
		if (null != parameterStr && parameterStr.length() > 0) {
			String[] parameters = parameterStr.split("&");
			if (null != parameters && parameters.length > 0) {
				for (String s : parameters) {
					String[] parameChild = s.split("=");
					// Only the first two parts of each split are used. "a=b=c" stores a → b, and a
					// bare "flag" with no "=" is dropped.
					if (parameChild.length >= 2) {
						paraMap.put(parameChild[0], parameChild[1]);
					}
				}
			}
		}
		Intent urlIntent = new Intent(context, WqCordovaActivity.class);
		// Strips the 3-character "h5:" prefix. Callers must pass an action that starts with it,
		// because the prefix is not checked.
		String urlString = action.substring(prefixLen, action.length());
		if (!(urlString.startsWith("http://") || urlString.startsWith("https://"))) {
			if (!urlString.startsWith("/")) {
				urlString = "/"+urlString;
			}
		}
		String tmpStr = null;
		// A timestamp parameter t is appended, after "?" or "&" depending on whether a query
		// already exists, so each open gets a distinct URL. For example, "h5:app/x.html" at time
		// 1000 becomes "<base>/app/x.html?t=1000".
		if (!(urlString.startsWith("http://") || urlString.startsWith("https://"))) {
			if (!urlString.contains("?")) {
				tmpStr = String.format("%s%s?t=%s", GlobalSettings.getBaseUrl(),urlString,(new Date()).getTime());
			} else {
				tmpStr = String.format("%s%s&t=%s", GlobalSettings.getBaseUrl(),urlString,(new Date()).getTime());
			}
		} else {
			if (!urlString.contains("?")) {
				tmpStr = String.format("%s?t=%s", urlString,(new Date()).getTime());
			} else {
				tmpStr = String.format("%s&t=%s", urlString,(new Date()).getTime());
			}
		}
		urlString = Util.addLanguageFormatForUrl(tmpStr);
		
		urlIntent.putExtra("url", urlString);
		
		if (!paraMap.isEmpty()) {
			Set<Map.Entry<String, String>> entrySet = paraMap.entrySet();
			for (Map.Entry<String, String> entry : entrySet) {
				// Every parsed parameter also becomes a string extra except "url", which would
				// otherwise overwrite the page address set above.
				if (!"url".equals(entry.getKey()))
					urlIntent.putExtra(entry.getKey(), entry.getValue());
			}
		}
		if (isFromBroadcast) {
			// NEW_TASK is needed when the context is not an Activity, such as a broadcast
			// receiver.
			urlIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(urlIntent);
	}
	
	/**
	 * Holds the error dialog most recently shown.
	 */
	static ConfirmDialog errorDialog;
	public static void showErrorDialog(final Context context,final String msg){
		// Each call builds and stores a new dialog. A previous one is not dismissed here.
		errorDialog = new ConfirmDialog(context,
				"",
                msg, ConfirmDialog.TYPE_SINGLE_BUTTON,
				new ErrorConfirmListener());
		errorDialog.setMessage(msg);
		errorDialog.setButton(context.getString(R.string.sales_detail_confirm), R.id.button3);
		errorDialog.show();
	}
	
	public static String stripIllegalChars(String src) {
		// Removes every run of characters other than digits, ASCII letters, _ & - ( ) space and
		// period, the full-width brackets listed, and CJK ideographs. For example, "a/b:c" becomes
		// "abc".
		String regEx = "[^0-9a-zA-Z_&\\-() .（）【】《》一-龥]+";
        Pattern p = Pattern.compile(regEx);
        Matcher m = p.matcher(src);
        return m.replaceAll("");
	}
	public static String getSimSerial(Context context){
		// Picks a subscriber id. A saved value under "wqimsivalue" is kept when it matches either
		// SIM slot's id. Otherwise slot 1 is used, then slot 2, then
		// TelephonyManager.getSubscriberId. Both reflective probes always run, but the dual-SIM
		// result is consulted only when the MSIM probe failed.
		String originSubscribeId = AppHelper.getString2(context,"wqimsivalue","");
		TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

		String sn;
		
		PageConfig pageConfig = getMsimInfo(context);
		ColumnConfig columnConfig = getDualSimInfo(context);
		boolean isMsimEnable = pageConfig.getEnabled();
		boolean isSimEnable = columnConfig.getVisible();
		if(isMsimEnable){
			if(!TextUtils.isEmpty(originSubscribeId) && (originSubscribeId.equals(pageConfig.getUrl()) || originSubscribeId.equals(pageConfig.getLabel()))){
				sn = originSubscribeId;
			}else if(!TextUtils.isEmpty(pageConfig.getUrl())){
				sn = pageConfig.getUrl();
			}else if(!TextUtils.isEmpty(pageConfig.getLabel())){
				sn = pageConfig.getLabel();
			}else{
				sn = tm.getSubscriberId();
			}
		}else if(isSimEnable){
			if(!TextUtils.isEmpty(originSubscribeId) && (originSubscribeId.equals(columnConfig.getCaption()) || originSubscribeId.equals(columnConfig.getHint()))){
				sn = originSubscribeId;
			}else if(!TextUtils.isEmpty(columnConfig.getCaption())){
				sn = columnConfig.getCaption();
			}else if(!TextUtils.isEmpty(columnConfig.getHint())){
				sn = columnConfig.getHint();
			}else{
				sn = tm.getSubscriberId();
			}
		}else{
			sn = tm.getSubscriberId();
		}
		return sn;
	}
	
	public static int getMaxSimCount() {
		// Calls SubscriptionManager.from and getActiveSubscriptionInfoCountMax through reflection.
		// Any failure, such as a missing class or method, gives 1.
		int masSim = 1;
		try {
			Class<?> clazz = Class.forName("android.telephony.SubscriptionManager");
			
			Method methodFrom = clazz.getMethod("from", Context.class);
			Object subscriptionManager = methodFrom.invoke(null, ExmobiApp.getInstance().getApplicationContext());
			
			Method methodMax = clazz.getMethod("getActiveSubscriptionInfoCountMax");
			masSim = (Integer) methodMax.invoke(subscriptionManager);
		}catch (Exception e){
			masSim = 1;
		}
		return masSim;
	}
	
	public static PageConfig getMsimInfo(Context context){
		// PageConfig fields hold a two-slot SIM record: pageIndex 0 and pageSize 1 are the slot
		// indexes. The device ids are stored in title and subtitle, and the subscriber ids in url
		// and label.
		PageConfig pageConfig=new PageConfig();
		pageConfig.setPageIndex(0);
		pageConfig.setPageSize(1);
		String masterId = "";
		String slaveId = "";
		try{
			Class<?> clazz = Class.forName("android.telephony.MSimTelephonyManager");
			Object msimTelephonyManager =  context.
                    getSystemService("phone_msim");
			Method methodGetDeviceMsim = clazz.getMethod("getDeviceId", int.class);
			Method methodGetDevice = clazz.getMethod("getSubscriberId", int.class);
			// Despite its name, methodGetDeviceMsim calls getDeviceId for both slots. The
			// getSubscriberId calls follow.
			masterId = (String) methodGetDeviceMsim.invoke(msimTelephonyManager,
					pageConfig.getPageIndex());
			slaveId = (String) methodGetDeviceMsim.invoke(
					msimTelephonyManager, pageConfig.getPageSize());
			pageConfig.setTitle(masterId);
			pageConfig.setSubtitle(slaveId);
			masterId = (String) methodGetDevice.invoke(msimTelephonyManager,
					pageConfig.getPageIndex());
			slaveId = (String) methodGetDevice.invoke(
					msimTelephonyManager, pageConfig.getPageSize());
			pageConfig.setUrl(masterId);
			pageConfig.setLabel(slaveId);
		}catch (Exception e){
			// Values set before the failure stay in the object, but enabled=false tells
			// getSimSerial to ignore them.
			pageConfig.setEnabled(false);
			return pageConfig;
		}
		pageConfig.setEnabled(true);
		return pageConfig;
	}
	
	 public static int countOccurrences(String src, String des) {
			// Counts non-overlapping matches by recursing on the text after each match, so "aaaa"
			// with "aa" gives 2. The outermost call assigns occurrenceCount last, so after return
			// the field holds the full count.
			if (src.indexOf(des) != -1 && src.indexOf(des) != -1) {
				occurrenceCount = 1 + countOccurrences(src.substring(src.indexOf(des) + des.length()), des);
				return occurrenceCount;
			}
			return 0;
		}
	   
	 /**
	  * Last result of countOccurrences, shared by every caller.
	  */
	 public static int occurrenceCount = 0;
	
	public static ColumnConfig getDualSimInfo(Context context){
		// Reads the GEMINI_SIM_1 and GEMINI_SIM_2 slot constants from the internal Phone class,
		// then calls the hidden *Gemini TelephonyManager methods for each slot. ColumnConfig is
		// reused to hold the results. visible is true only if every step succeeds.
		ColumnConfig dualSimConfig=new ColumnConfig();
		try{
			TelephonyManager telManager=(TelephonyManager) context
					.getSystemService(Context.TELEPHONY_SERVICE);
			Class<?> enclass = Class.forName("com.android.internal.telephony.Phone");
			Field[] fields = enclass.getFields();
			System.out.println(fields.length);
			Field field = enclass.getField("GEMINI_SIM_1");
			field.setAccessible(true);
			// columns and rows hold the two slot constants and are passed as the slot arguments to
			// each call below.
			dualSimConfig.setColumns((Integer) field.get(null));
			field = enclass.getField("GEMINI_SIM_2");
			field.setAccessible(true);
			dualSimConfig.setRows((Integer) field.get(null));
			Method method1 = TelephonyManager.class.getDeclaredMethod("getSubscriberIdGemini",
					int.class);
			// caption and hint receive the subscriber ids, key and value the device ids, and
			// maxLength and minLength the phone types of slots 1 and 2.
			dualSimConfig.setCaption((String) method1.invoke(telManager, dualSimConfig
					.getColumns()));
			dualSimConfig.setHint((String) method1.invoke(telManager, dualSimConfig.getRows()));
			method1 = TelephonyManager.class.getDeclaredMethod("getDeviceIdGemini", int.class);
			dualSimConfig.setKey((String) method1.invoke(telManager, dualSimConfig.getColumns()));
			dualSimConfig.setValue((String) method1.invoke(telManager, dualSimConfig.getRows()));
			method1 = TelephonyManager.class.getDeclaredMethod("getPhoneTypeGemini", int.class);
			dualSimConfig.setMaxLength((Integer) method1.invoke(telManager,
					dualSimConfig.getColumns()));
			dualSimConfig.setMinLength((Integer) method1.invoke(telManager, dualSimConfig.getRows()));
			// When exactly one slot has a subscriber id, placeholder gets that id. With both or
			// neither, it stays unset.
			if (TextUtils.isEmpty(dualSimConfig.getCaption())
					&& !TextUtils.isEmpty(dualSimConfig.getHint())) {
				dualSimConfig.setPlaceholder(dualSimConfig.getHint());
			}
			if (TextUtils.isEmpty(dualSimConfig.getHint())
					&& !TextUtils.isEmpty(dualSimConfig.getCaption())) {
				dualSimConfig.setPlaceholder(dualSimConfig.getCaption());
			}
		}catch (Exception e){
			dualSimConfig.setVisible(false);
			return dualSimConfig;
		}
		dualSimConfig.setVisible(true);
		return dualSimConfig;
	}
	
	public static String formatBaiduTime(String msgTime) {
		if (msgTime != null) {
			// Only strings shorter than the 19 characters of "yyyy-MM-dd HH:mm:ss" are parsed and
			// re-formatted in GMT+8. This pads single-digit fields with a leading zero. Null and
			// longer strings are returned unchanged, and a parse failure is logged and the input
			// is returned as given.
			if (msgTime.length()<19) {
				SimpleDateFormat timeFormat = new SimpleDateFormat(
						"yyyy-MM-dd HH:mm:ss");
				timeFormat.setTimeZone(TimeZone.getTimeZone("GMT+8"));
				try {
					Date newDate = timeFormat.parse(msgTime);
					msgTime = timeFormat.format(newDate.getTime());
				} catch (ParseException e) {
					FileLog.writeErrorLog("processBaiduTime exception:"
							+ msgTime);
				}
			} 
		}
		return msgTime;
	}

	/**
	 * Holds the notice dialog most recently shown.
	 */
	static ConfirmDialog promptDialog;
	
	public static void showNoticeDialog(final Activity activity,NoticeMessage messageInfo){
		// Nothing is shown for an empty message. A non-empty cancelText gives a two-button dialog
		// with both texts; otherwise one button uses confirmText.
		if(messageInfo!=null&&messageInfo.message!=null&&messageInfo.message.length()>0){
			if(messageInfo.cancelText!=null&&messageInfo.cancelText.length()>0){
				promptDialog = new ConfirmDialog(activity, activity.getString(R.string.res_msg_tip),
						messageInfo.message, ConfirmDialog.TYPE_DUAL_BUTTON,
						new NoticeChoiceListener(activity,messageInfo));
				promptDialog.setCancelText(messageInfo.cancelText);
				promptDialog.setConfirmText(messageInfo.confirmText);
			}else{
				promptDialog = new ConfirmDialog(activity, activity.getString(R.string.res_msg_tip),
						messageInfo.message, ConfirmDialog.TYPE_SINGLE_BUTTON,
						new NoticeConfirmListener(activity,messageInfo));
				promptDialog.setButtonText(messageInfo.confirmText);
			}
			promptDialog.show();
		}
	}
	
	public static void handleNoticeMessage(final Activity activity, NoticeMessage messageInfo) {
		// Currently only shows the dialog for the message.
		showNoticeDialog(activity, messageInfo);
	}

	public static void initPush(final Context context, boolean isOpenedPush) {
		// Currently only registers the push service.
		registerXGPush(context, isOpenedPush);
	}

	/** A tapped push carries its link as url; openPushMessage runs the message's action. */
	public static void handlePushMessage(PushMessage pushMessage, final Context context) {
		pushMessage.action = pushMessage.url;
		openPushMessage(pushMessage, context);
	}

	/** A tapped notice or to-do carries its link as target; openPushMessage runs the action. */
	public static void openNotice(PushMessage pushMessage, final Context context) {
		pushMessage.action = pushMessage.target;
		openPushMessage(pushMessage, context);
	}

	//注册信鸽推送
	public static void registerXGPush(final Context context,boolean isOpenedPush){
		String imei = LoginConfig.getInstance().getPersonUserId(context);
		// Registers twice: first with "*", then with the person user id and a callback that is
		// given isOpenedPush.
		XGPushManager.registerPush(context.getApplicationContext(),"*");
		XGPushManager.registerPush(context.getApplicationContext(), imei,new PushRegisterCallback(isOpenedPush,context));
	}
	
	
	//打开信鸽消息
	public static void openPushMessage(PushMessage pushMessage,final Context context){
		// Opens inside the caller's task, not as a new task.
		openPushMessage(pushMessage,context,false);
	}
	
	/**
	 * 打开信鸽消息
	 * 
	 * @param pushMessage 消息内容
	 * @param context 主调方上下文
	 * @param isFromBroadcast true-以新任务方式打开h5页面
	 */
	public static void openPushMessage(PushMessage pushMessage,
			final Context context, boolean isFromBroadcast) {
		// An empty action does nothing. The prefix then chooses the handler.
		if (pushMessage.action == null || pushMessage.action.length() <= 0) {
			return;
		}
		if (pushMessage.action.startsWith("url:")) {
			Intent urlIntent = new Intent(context, CockpitMainActivity.class);

			// The 4-character "url:" prefix is dropped before the language format is added.
			// NEW_TASK is set unconditionally, and the slide animation runs only when context is
			// an Activity.
			urlIntent.putExtra("openurl", Util.addLanguageFormatForUrl(pushMessage.action.substring(4)));
			urlIntent.putExtra("title", pushMessage.title);
			urlIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(urlIntent);
			if (context instanceof Activity) {
				((Activity) context).overridePendingTransition(
						R.anim.slide_right_in, R.anim.slide_left_out);
			}
		} else if (pushMessage.action.startsWith("script:")) {
			// Scripts from push messages run without a menu item.
			ScriptExecutor.executeScript(context, ScriptExecutor.unwrapScript(pushMessage.action), null);

		} else if (pushMessage.action.startsWith("h5:")) {
			openH5Url(context, pushMessage.action,isFromBroadcast);
		} else {
			// default is h5 url
			FileLog.writeErrorLog("execute pushmenu=" + pushMessage.action);
			// An action with no known prefix is treated as an H5 path.
			openH5Url(context, "h5:"+pushMessage.action,isFromBroadcast);
		}
	}
	
	/**
	 * Time in ms of the last processOpenMenu call, including ignored ones. It starts at 0, so the
	 * first click always passes.
	 */
	static long lastMenuClickTime=0;
	/**
	 * Holds the alert or update dialog most recently opened by processOpenMenu.
	 */
	static ConfirmDialog shortcutDialog;
	
	//字符串编码
	public static String encodeValue(String src){
		// Output positions are taken from this key. Indexes reach 24, so the key needs at least 25
		// characters.
		char[] keyword = "REPLACE_WITH_32_CHARACTER_KEY___".toCharArray();
		char[] tmpSrc = src.toCharArray();
		byte[] bt = new byte[tmpSrc.length];
		
		char[] encodeArray = new char[bt.length+2];
		//每个字符按其编码映射为密钥中的一个字符
		for(int i = 0;i<tmpSrc.length;i++){
			// Each char is cut to its low byte, and that value mod 13, doubled, picks an even key
			// position. For example, 'A' (65) maps to position 0 and 'B' (66) to 2, while 'N' (78)
			// also maps to 0.
			bt[i] = (byte) tmpSrc[i];
			encodeArray[i]=keyword[ bt[i]%13*2];
		}
		
		//末尾追加固定后缀
		encodeArray[encodeArray.length-2] = 'x';
		encodeArray[encodeArray.length-1] = 'v';
		
		return new String(encodeArray);
	}

    /**
     * Gathers existing logs and databases from fixed paths, a freshly written device description,
     * and filtered files from apps/<appId>/. It zips them to xloc/xloclog.zip under the app root
     * and returns that path, or an empty string if compression throws IOException.
     */
    public static String zipLogFiles() {
        String errorSysLogFilePath = GlobalSettings
                .getInstance().getProjectFilesDir() + "xloc/xlocLog_sys.txt";
        File errorSysLogFile = new File(errorSysLogFilePath);
        String uploadLogFilePath = GlobalSettings.getInstance()
                .getAppRootDir() + "xloc/xloclog.zip";
        File uploadLogFile = new File(uploadLogFilePath);

        // The old archive is deleted so that the zip holds only the current files.
        if (uploadLogFile.exists()) {
            uploadLogFile.delete();
        }

        // The capacity of 9 is only a starting size; the list grows as files are added.
        ArrayList<File> xlocLogFiles = new ArrayList<File>(9);
        if (errorSysLogFile.exists()) {
            xlocLogFiles.add(errorSysLogFile);
        }
        // This entry is a cache log path under the external app data folder. It is added if it
        // exists, whether it is a file or a directory.
        String rongCloudLogFilePath = GlobalSettings.getInstance()
                .getExternalDir()
                + "/Android/data/"
                + AppConfig.packageName
                + "/cache/ronglog";
        File rongCloudLogFile = new File(rongCloudLogFilePath);
        if (rongCloudLogFile.exists()) {
            xlocLogFiles.add(rongCloudLogFile);
        }

        String errorLogFilePath = GlobalSettings.getInstance()
                .getAppRootDir() + "xloc/xlocLog.txt";
        File errorLogFile = new File(errorLogFilePath);
        if (errorLogFile.exists()) {
            xlocLogFiles.add(errorLogFile);
        }
        String errorLogFilePath2 = GlobalSettings.getInstance()
                .getAppRootDir() + "xloc/errorLog.txt";
        File errorLogFile2 = new File(errorLogFilePath2);
        if (errorLogFile2.exists()) {
            xlocLogFiles.add(errorLogFile2);
        }
        String errorLogFilePath3 = GlobalSettings.getInstance()
                .getAppRootDir() + "xloc/locLog.txt";
        File errorLogFile3 = new File(errorLogFilePath3);
        if (errorLogFile3.exists()) {
            xlocLogFiles.add(errorLogFile3);
        }
        String errorLogFilePath4 = GlobalSettings.getInstance()
                .getAppRootDir() + "xloc/immediatelocLog.txt";
        File errorLogFile4 = new File(errorLogFilePath4);
        if (errorLogFile4.exists()) {
            xlocLogFiles.add(errorLogFile4);
        }
        String errorLogFilePath5 = GlobalSettings.getInstance()
                .getAppRootDir() + "xloc/uploadLog.txt";
        File errorLogFile5 = new File(errorLogFilePath5);
        if (errorLogFile5.exists()) {
            xlocLogFiles.add(errorLogFile5);
        }

        String errorLogFilePath7 = PathConstants.cameraDir + "/upload.db";
        File errorLogFile7 = new File(errorLogFilePath7);
        if (errorLogFile7.exists()) {
            xlocLogFiles.add(errorLogFile7);
        }

        String errorLogFilePath6 = GlobalSettings.getInstance()
                .getAppRootDir() + "xloc/uploadH5Log.txt";
        File errorLogFile6 = new File(errorLogFilePath6);
        if (errorLogFile6.exists()) {
            xlocLogFiles.add(errorLogFile6);
        }


        String errorLogFilePath8 = PathConstants.customFormDir + "formUploadLog.txt";
        File errorLogFile8 = new File(errorLogFilePath8);
        if (errorLogFile8.exists()) {
            xlocLogFiles.add(errorLogFile8);
        }

        String errorLogFilePath9 = PathConstants.customFormDir + "visitsubmit.db";
        File errorLogFile9 = new File(errorLogFilePath9);
        if (errorLogFile9.exists()) {
            xlocLogFiles.add(errorLogFile9);
        }

        // The device file is rewritten on every call. An empty path from a failed write gives a
        // File that does not exist, so it is skipped.
        String paramsLogFilePath = writeDeviceParamsFile();
        File paramsLogFile = new File(paramsLogFilePath);
        if (paramsLogFile.exists()) {
            xlocLogFiles.add(paramsLogFile);
        }

        StringBuffer strBuffer = new StringBuffer();
        strBuffer.append(GlobalSettings.getInstance().getProjectFilesDir())
                .append("apps").append("/")
                .append(GlobalSettings.getInstance().appId)
                .append("/");
        File dir = new File(strBuffer.toString());
        // LogFileFilter decides which files from the app folder are included. listFiles returns
        // null when the folder is missing, hence the check.
        File[] files = dir.listFiles(new LogFileFilter());
        if (files != null) {
            for (int i = 0; i < files.length; i++) {
                File tmp = files[i];
                if (tmp.exists()) {
                    xlocLogFiles.add(tmp);
                }
            }
        }

        try {
            ZipHelper.compress(xlocLogFiles, uploadLogFile);
        } catch (IOException e) {
            uploadLogFilePath = "";
        }
        return uploadLogFilePath;
    }

    private static String writeDeviceParamsFile() {
        // Writes the OS release, model, device id, SIM id, and one "label:package:version" line
        // per installed package to xloc/deveiceparams.txt. It returns the path, or an empty string
        // if an exception happened before the path was set.
        BufferedWriter writer = null;
        String paramFilePath = "";

        try {
            Context context = ExmobiApp.getInstance()
                    .getApplicationContext();
            StringBuffer strBuffer = new StringBuffer();
            TelephonyManager tm = (TelephonyManager) context
                    .getSystemService(Context.TELEPHONY_SERVICE);

            strBuffer.append("操作系统:" + Build.VERSION.RELEASE);
            strBuffer.append("\n" + "手机型号:"
                    + GlobalSettings.getInstance().getModel());
            strBuffer.append("\n" + "设备编号:" + tm.getDeviceId());
            strBuffer.append("\n" + "手机卡号:" + getSimSerial(context));
            strBuffer.append("\n\n");
            List<PackageInfo> packageList = context.getPackageManager()
                    .getInstalledPackages(0);
            for (int i = 0; i < packageList.size(); i++) {
                PackageInfo packageInfo = packageList.get(i);
                strBuffer.append(packageInfo.applicationInfo
                        .loadLabel(context.getPackageManager()));
                strBuffer.append(":");

                strBuffer.append(packageInfo.applicationInfo.packageName);
                strBuffer.append(":");

                strBuffer.append(packageInfo.versionName);
                strBuffer.append("\r\n");
            }

            // An exception after this point still returns the path. The caller's exists check then
            // decides whether the file is used.
            paramFilePath = GlobalSettings.getInstance().getAppRootDir()
                    + "xloc/deveiceparams.txt";
            File deviceParamFile = new File(paramFilePath);
            if (!deviceParamFile.exists()) {
                // createNewFile throws if the xloc folder is missing. The catch below swallows
                // that error.
                deviceParamFile.createNewFile();
            }
            // false opens the file for overwrite, so each call replaces the earlier contents.
            writer = new BufferedWriter(
                    new FileWriter(deviceParamFile, false));

            writer.write(strBuffer.toString());
        } catch (Exception e) {
            e.printStackTrace();

        } finally {
            if (writer != null) {
                try {
                    writer.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return paramFilePath;
    }

    public static String getCustomConfig(String name) {
        // The XML is parsed from resources on every call. A missing file or node yields an empty
        // string.
        Context context = ExmobiApp.getInstance().getApplicationContext();
        String configCode = "";
        XmlNode docNode = XmlParser.parseFromResource(
                "sys/customconfig.xml", context);
        if (docNode != null) {
            XmlNode node = docNode.getChild(name);
            if (node != null) {
                configCode = node.getText();
            }
        }
        return configCode;
    }

    public static void installApk(final Context context, String apkPath) {
        // Does nothing if the APK file is missing. Otherwise it starts an ACTION_VIEW intent with
        // the package-archive MIME type, using NEW_TASK so that non-activity contexts can call it.
        File apkfile = new File(apkPath);
        if (!apkfile.exists()) {
            return;
        }
        Intent i = new Intent(Intent.ACTION_VIEW);
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        i.setDataAndType(Uri.fromFile(apkfile),
                "application/vnd.android.package-archive");
        context.startActivity(i);
    }
}
