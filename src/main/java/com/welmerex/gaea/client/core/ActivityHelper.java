package com.welmerex.gaea.client.core;

import android.app.Activity;
import android.content.Context;

import com.welmerex.gaea.client.util.AppHelper;

/**
 * Screen set-up and preference helpers under the names screens use. Every set-up call, made
 * right after super.onCreate, removes the window title as AppHelper.requestNoTitle does; the
 * preferences are those of AppHelper, so a value saved through either class is read by both.
 */
public class ActivityHelper {

	private ActivityHelper() {
	}

	public static void init(Activity activity) {
		AppHelper.requestNoTitle(activity);
	}

	public static void addActivity(Activity activity) {
		init(activity);
	}

	public static void register(Activity activity) {
		init(activity);
	}

	public static void registerActivity(Activity activity) {
		init(activity);
	}

	public static void initActivity(Activity activity) {
		init(activity);
	}

	public static void setupActivity(Activity activity) {
		init(activity);
	}

	public static void prepareActivity(Activity activity) {
		init(activity);
	}

	public static void attach(Activity activity) {
		init(activity);
	}

	public static void initStatusBar(Activity activity) {
		init(activity);
	}

	public static void initWindow(Activity activity) {
		init(activity);
	}

	public static boolean getBoolean(Context context, String key, boolean def) {
		return AppHelper.getBoolean2(context, key, def);
	}

	public static boolean getBooleanPreference(Context context, String key, boolean def) {
		return getBoolean(context, key, def);
	}

	public static boolean getBooleanPref(Context context, String key, boolean def) {
		return getBoolean(context, key, def);
	}

	public static boolean readBoolean(Context context, String key, boolean def) {
		return getBoolean(context, key, def);
	}

	public static void putBoolean(Context context, String key, boolean value) {
		AppHelper.saveBoolean(context, key, value);
	}

	public static void setBooleanPreference(Context context, String key, boolean value) {
		putBoolean(context, key, value);
	}

	public static void setFlag(Context context, String key, boolean value) {
		putBoolean(context, key, value);
	}

	public static String getString(Context context, String key, String def) {
		return AppHelper.getString2(context, key, def);
	}

	public static String getPreference(Context context, String key, String def) {
		return getString(context, key, def);
	}

	public static void putString(Context context, String key, String value) {
		AppHelper.saveString(context, key, value);
	}

	public static void remove(Context context, String key) {
		AppHelper.removeValue(context, key);
	}

	/** Empties the SharedPreferences file of that name. */
	public static void clearPrefs(Context context, String name) {
		context.getSharedPreferences(name, Context.MODE_PRIVATE).edit().clear().commit();
	}
}
