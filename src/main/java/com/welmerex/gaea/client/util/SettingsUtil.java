package com.welmerex.gaea.client.util;

import android.app.Activity;
import android.content.Context;

/**
 * Screen set-up and the long preferences of AppHelper under the names the print screens use.
 */
public class SettingsUtil {

	private SettingsUtil() {
	}

	public static void setupWindow(Activity activity) {
		AppHelper.requestNoTitle(activity);
	}

	public static long getLong(Context context, String key, long def) {
		return AppHelper.getLong(context, key, def);
	}

	public static void putLong(Context context, String key, long value) {
		AppHelper.saveLong(context, key, value);
	}
}
