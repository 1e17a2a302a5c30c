/*
 * Static helpers that set up activity windows, trim memory by killing non-system processes, read
 * the app's version, launch another app's activity from string parameters, and store settings.
 * Settings are written through KeyValueManager, and each write deletes the same key from the
 * SharedPreferences file named after the package. Reads check the key-value store first and fall
 * back to that preferences file only when the store has no value of the requested type.
 * clearLoginState resets badge, push, token and offline data, then removes a fixed list of login
 * keys from both stores.
 */
package com.welmerex.gaea.client.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.ActivityManager.MemoryInfo;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.view.Window;
import android.view.WindowManager;

import com.welmerex.gaea.client.base.ExmobiApp;
import com.welmerex.gaea.client.storage.AppConfig;
import com.welmerex.wellavan.client.R;
import com.tencent.android.tpush.XGPushManager;
import com.wellavan.base.db.keyvalue.KeyValueItem;
import com.wellavan.base.db.keyvalue.KeyValueManager;
import com.wellavan.base.db.offlinedata.OfflineDataManager2;
import com.wellavan.base.login.mainview.LoginConfig;
import com.badge.BadgeUpdater;

import java.util.ArrayList;
import java.util.List;

/**
 * Various useful functions
 */
public class AppHelper {
	/**
	 * requestWindowFeature must run before the activity sets its content view, or Android rejects
	 * the request.
	 */
	public static void requestNoTitle(Activity ctl) {
		ctl.requestWindowFeature(Window.FEATURE_NO_TITLE);
	}

	public static void setFullScreen(Activity ctl) {
		ctl.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
	}
	
	public static void setSoftInputModeNone(Activity ctl){
		ctl.getWindow()
				.setSoftInputMode(
						WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN );
	}

	/**
	 * Kills non-system background processes when free memory is low, measured against the system
	 * threshold and an optional limit in megabytes from the memhold string resource.
	 */
	public static void freeMemory(Context ctl) {
		ActivityManager mActivityManager = (ActivityManager) ctl
				.getSystemService(Context.ACTIVITY_SERVICE);
		MemoryInfo memoryInfo = new MemoryInfo();
		mActivityManager.getMemoryInfo(memoryInfo);
		// Available memory and threshold in whole megabytes, truncated by integer division.
		int mem = (int) (memoryInfo.availMem / (1024 * 1024));
		int th = (int) (memoryInfo.threshold / (1024 * 1024));
		boolean isLow = memoryInfo.lowMemory;
		PackageManager packageManager = ctl.getPackageManager();
		String strHode = ctl.getResources().getString(R.string.memhold);
		int hold = StringUtils.parseIntOrDefault(strHode, 0);
		// With hold 0 only mem <= th gets past this test; with hold 200, mem 150 and th 100 both
		// tests pass and the loop runs, while mem 300 returns early unless the system reports low
		// memory.
		if (hold != 0 || mem <= th) {
			if (mem > hold && !isLow && mem > th)
				return;

			List<RunningAppProcessInfo> procList = mActivityManager
					.getRunningAppProcesses();
			int pCount = procList.size();
			for (int i = 0; i < pCount; i++) {
				RunningAppProcessInfo proc = procList.get(i);
				int pid = proc.pid;
				String name = proc.processName;
				ApplicationInfo appInfo = null;
				try {
					appInfo = packageManager.getApplicationInfo(name,
							PackageManager.GET_UNINSTALLED_PACKAGES);
				} catch (NameNotFoundException e) {
					// Process names that are not installed package names, such as extra processes
					// with a suffix, are skipped.
					continue;
				}
				if (appInfo == null) {
					continue;
				}

				// The app's own process is never killed.
				if (AppConfig.packageName.equalsIgnoreCase(name)) {
					continue;
				}

				// Only apps without the system flag are killed.
				if ((appInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0) {
					android.os.Process.killProcess(pid);
					mActivityManager.restartPackage(name);
				}
			}
		}
	}

	/**
	 * Returns an empty string if the package lookup fails.
	 */
	public static String getVersionName(Context ctl) {
		String pkgName = AppConfig.getPackageName(ctl);
		String ver = "";
		try {
			ver = ctl.getPackageManager().getPackageInfo(pkgName, PackageManager.GET_CONFIGURATIONS).versionName;
		} catch (NameNotFoundException e) {
		}

		return ver;
	}

	/**
	 * Returns 0 if the package lookup fails.
	 */
	public static int getVersionCode(Context ctl) {
		String pkgName = AppConfig.getPackageName(ctl);
		int ver = 0;
		try {
			ver = ctl.getPackageManager().getPackageInfo(pkgName, PackageManager.GET_CONFIGURATIONS).versionCode;
		} catch (NameNotFoundException e) {
		}
		return ver;

	}

	/** start the component specified by strings[0], strings[1], strings[2]
	 * 
	 * @param context
	 * @param strings, strings[0]: package name; strings[1]: activity class name; strings[2]: extras, e.g. a:b|c:d
	 * @param setActionToView
	 * @return 0: activity not found; 1: failed to start activity; -1: params not fullfilled; -2:successfully started
	 */
	public static int startAppComponent(Context context,String[] strings,boolean setActionToView)
	{
		Intent intent = new Intent();
		// Fewer than two elements returns -1; a missing strings[2] means no extras.
		if(context == null || strings.length<2||strings[0].length()<=0||strings[1].length()<=0)
			return -1;
		intent.setComponent(new ComponentName(strings[0],strings[1]));
		if(setActionToView)
			intent.setAction("android.intent.action.VIEW");
		//params
		String temp = strings.length > 2 ? strings[2] : null;
		if (temp != null&&temp.length()>0) {
			// Extras look like "a:b|c:d"; a pair without a colon or without a value is skipped.
			String[] pairs = temp.split("\\|");
			for (int i=0; i<pairs.length; i++) {
				String pair = pairs[i];
				String[] kv = pair.split(":");
				if (kv.length < 2)
					continue;
				intent.putExtra(kv[0].trim(), kv[1].trim());
			}
		}		
		// 1 stays for any launch exception other than a missing activity; success sets -2.
		int rst = 1;
		try{
			context.startActivity(intent);
			rst = -2;
		}catch(Exception ee)
		{
			// Only this message prefix maps to 0, the not-found result.
			if(ee.getMessage().startsWith("Unable to find explicit activity"))
				rst = 0;
		}
		return rst;
	}
	
	/**
	 * Deleting the preference copy stops the getters from falling back to an older
	 * SharedPreferences value for this key.
	 */
	public static void saveString(Context ctl, String key, String value) {
		KeyValueItem item = new KeyValueItem();
		item.setKey(key);
		item.setStringValue(value);
		KeyValueManager manager = KeyValueManager.getInstance(ctl);
		manager.save(item);
		
		removePref(ctl,key);
	}

	public static void saveLong(Context ctl, String key, long value) {
		KeyValueItem item = new KeyValueItem();
		item.setKey(key);
		item.setLongValue(value);
		KeyValueManager manager = KeyValueManager.getInstance(ctl);
		manager.save(item);
		
		removePref(ctl,key);
	}
	
	public static void saveBoolean(Context ctl, String key, boolean value) {
		KeyValueItem item = new KeyValueItem();
		item.setKey(key);
		item.setBooleanValue(value);
		KeyValueManager manager = KeyValueManager.getInstance(ctl);
		manager.save(item);
		
		removePref(ctl,key);
	}
	
	/**
	 * A null or empty list writes nothing and leaves the preferences untouched.
	 */
	public static void saveValues(Context ctl, List<KeyValueItem> items) {
		if (items != null && items.size() > 0) {
			KeyValueManager manager = KeyValueManager.getInstance(ctl);
			manager.saveAll(items);
			
			removeValueKeys(ctl,items);
		}
	}


	/**
	 * A stored long wins; otherwise the SharedPreferences value or def is returned.
	 */
	public static long getLong(Context ctl, String key, long def) {
		KeyValueManager manager = KeyValueManager.getInstance(ctl);
		KeyValueItem item = manager.get(key);
		if (item != null && item.getLongValue() != null) return item.getLongValue();
		
		long rv = 0l;
		SharedPreferences pref = ctl.getSharedPreferences(AppConfig.getPackageName(ctl), Context.MODE_PRIVATE);
		// A value written earlier as an int makes getLong throw ClassCastException, so it is read
		// again as an int and widened.
		try {
			rv = pref.getLong(key, def);
		} catch (ClassCastException e) {
			rv = pref.getInt(key, (int)def);
		}
		
		return rv;
	}

	public static void removeValue(Context ctl, String key) {
		KeyValueManager manager = KeyValueManager.getInstance(ctl);
		manager.remove(key);
		
		removePref(ctl,key);
	}

	/**
	 * A stored non-null string, even an empty one, is returned without checking the preferences
	 * file.
	 */
	public static String getString2(Context ctl, String key, String def) {
		KeyValueManager manager = KeyValueManager.getInstance(ctl);
		KeyValueItem item = manager.get(key);
		if (item != null && item.getStringValue() != null) return item.getStringValue();
		
		SharedPreferences pref = ctl.getSharedPreferences(AppConfig.getPackageName(ctl), Context.MODE_PRIVATE);
		return pref.getString(key, def);
	}

	/**
	 * The key-value boolean is used only when it is non-null; otherwise the preferences value or
	 * def is returned.
	 */
	public static boolean getBoolean2(Context ctl, String key, boolean def) {
		KeyValueManager manager = KeyValueManager.getInstance(ctl);
		KeyValueItem item = manager.get(key);
		if (item != null && item.getBooleanValue() != null) return item.getBooleanValue();
		
		SharedPreferences pref = ctl.getSharedPreferences(AppConfig.getPackageName(ctl), Context.MODE_PRIVATE);
		
		return pref.getBoolean(key, def);
	}
	
	/**
	 * commit writes synchronously, so the key is gone from the file when this returns.
	 */
	private static void removePref(Context ctl,String key) {
		SharedPreferences share = ctl.getSharedPreferences(AppConfig.getPackageName(ctl), Context.MODE_PRIVATE);
		Editor edit = share.edit();
		edit.remove(key);
		edit.commit();
	}
	
	public static void removeValues(Context ctl, ArrayList<String> keys) {
		if (keys != null && keys.size() > 0) {
			KeyValueManager manager = KeyValueManager.getInstance(ctl);
			manager.removeAll((List) keys);
			
			removePrefKeys(ctl,keys);
		}
	}
	
	/**
	 * Each key gets its own edit and commit, one synchronous write per key.
	 */
	private static void removePrefKeys(Context ctl, ArrayList<String> keys) {
		if(keys == null) {
			return;
		}
		
		for(int i=0; i<keys.size(); i++){
			String key=keys.get(i);
			SharedPreferences share = ctl.getSharedPreferences(AppConfig.getPackageName(ctl), Context.MODE_PRIVATE);
			Editor edit = share.edit();
			edit.remove(key);
			edit.commit();
		    
		}
	}
	
	private static void removeValueKeys(Context ctl, List<KeyValueItem> keyvalues) {
		if(keyvalues == null) {
			return;
		}
		
		for(int i=0; i<keyvalues.size(); i++){
			String key= keyvalues.get(i).getKey();
			SharedPreferences share = ctl.getSharedPreferences(AppConfig.getPackageName(ctl), Context.MODE_PRIVATE);
			Editor edit = share.edit();
			edit.remove(key);
			edit.commit();
		} 
	}
	
	/**
	 * Resets per-user state on logout; forviplabel true keeps the trial keys.
	 */
	public static void clearLoginState(Context ctl, boolean forviplabel){
		// Sets the launcher badge count to 0.
		BadgeUpdater.update(null, 0, ctl.getApplicationContext(),0,0);
		// Registers push under the account "*" in place of the user's account.
		XGPushManager.registerPush(ctl.getApplicationContext(), "*");
		
		LoginConfig.getInstance().setToken("");
		OfflineDataManager2.getInstance(ctl).reset();
		// The current person user id is recorded as the last login user before the login keys are
		// removed below.
		LoginConfig.getInstance().setLastLoginUserId(LoginConfig.getInstance()
				.getPersonUserId(ctl));
		//清楚这个MAP里面的对象
		LoginConfig.getInstance().menuItemsById.clear();
		
		// Removes the keys from both the key-value store and SharedPreferences.
		clearLoginKeys(ctl,forviplabel);
		ExmobiApp.logoutIm();
		StringUtils.clearCache();
		
	}
	
	private static void clearLoginKeys(Context ctl, boolean forviplabel){
		ArrayList<String> keys=new ArrayList<String>();
		keys.add("login_sendallapp_time");
		keys.add("dept");
		keys.add("emp");
		keys.add("cm");
		keys.add("functionTaste");
		keys.add("cuslogin_mydata_data_name");
		keys.add("cuslogin_mydata_data_department");
		keys.add("cuslogin_mydata_data_company");
		keys.add("cuslogin_mydata_data_mobileBind");
		keys.add("cuslogin_mydata_data_mobile");
		keys.add("cuslogin_mydata_data_pic");
		keys.add("cuslogin_mydata_data_isvip");
		keys.add("cuslogin_mydata_data_haschild");
		keys.add("allow_emp_manage");
		keys.add("is_admin");
		keys.add("admin_id");
		keys.add("cuslogin_select_country_code");
		keys.add("login_person_userid");
		keys.add("login_person_tenantid");
		keys.add("login_view_url");
		keys.add("login_upload_url");
		keys.add("login_person_name");
		keys.add("login_blog_all");
		keys.add("login_im_enable");
		keys.add("login_is_aipiccheck");
		keys.add("login_is_watermark");
		keys.add("enable_client_whiteurl");
		keys.add("enable_report_software");
		keys.add("login_banner_type");//登录的banner类型
		keys.add("login_cm_trade_type");
		// With forviplabel true the four trial keys stay stored.
		if(!forviplabel)
		{
			keys.add("trial_clueid");
			keys.add("trial_exprie_time");
			keys.add("trial_industryid");
			keys.add("trial_industry_name");
		}
		keys.add("DM_LAST_TIME");
		keys.add("DM_OPS");
		keys.add("login_report_dept");
		keys.add("login_report_my");
		keys.add("location_user_setting");
		
		removeValues(ctl,keys);
	}


	// Names other screens use for the helpers above.

	public static String getString(Context ctl, String key, String def) {
		return getString2(ctl, key, def);
	}

	public static String getPreference(Context ctl, String key, String def) {
		return getString2(ctl, key, def);
	}

	public static String getPreferenceString(Context ctl, String key, String def) {
		return getString2(ctl, key, def);
	}

	public static boolean getBoolean(Context ctl, String key, boolean def) {
		return getBoolean2(ctl, key, def);
	}

	public static boolean readBoolean(Context ctl, String key, boolean def) {
		return getBoolean2(ctl, key, def);
	}

	public static boolean getBooleanPreference(Context ctl, String key, boolean def) {
		return getBoolean2(ctl, key, def);
	}

	public static boolean getBooleanPref(Context ctl, String key, boolean def) {
		return getBoolean2(ctl, key, def);
	}

	public static void setBoolean(Context ctl, String key, boolean value) {
		saveBoolean(ctl, key, value);
	}

	public static void setBooleanPreference(Context ctl, String key, boolean value) {
		saveBoolean(ctl, key, value);
	}

	/** Opens the key-value store the preferences are kept in. */
	public static void initPreferences(Context ctl) {
		KeyValueManager.getInstance(ctl);
	}

	public static void init(Context ctl) {
		initPreferences(ctl);
	}

	/**
	 * prepareActivity, initActivity and initValues all only request no title, so each must also
	 * run before setContentView.
	 */
	public static void prepareActivity(Activity ctl) {
		requestNoTitle(ctl);
	}

	public static void initActivity(Activity ctl) {
		requestNoTitle(ctl);
	}

	public static void initValues(Activity ctl) {
		requestNoTitle(ctl);
	}

	/** The window shrinks above the keyboard instead of being covered by it. */
	public static void setAdjustResize(Activity ctl) {
		ctl.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
	}

	public static void onActivityResume(Activity ctl) {
		StringUtils.onActivityResume(ctl);
	}

	public static int dipToPx(Context ctl, float dp) {
		return StringUtils.dip2px(ctl, dp);
	}

	public static int dipToPixels(Context ctl, float dp) {
		return StringUtils.dip2px(ctl, dp);
	}
}
