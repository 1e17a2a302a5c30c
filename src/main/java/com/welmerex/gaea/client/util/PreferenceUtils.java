package com.welmerex.gaea.client.util;

import android.content.Context;

import com.wellavan.base.db.keyvalue.KeyValueItem;

import java.util.ArrayList;
import java.util.List;

/**
 * The preferences of AppHelper under the names some screens use.
 */
public class PreferenceUtils {

	protected PreferenceUtils() {
	}

	public static String getString(Context context, String key, String def) {
		return AppHelper.getString2(context, key, def);
	}

	public static boolean getBoolean(Context context, String key, boolean def) {
		return AppHelper.getBoolean2(context, key, def);
	}

	public static void putBoolean(Context context, String key, boolean value) {
		AppHelper.saveBoolean(context, key, value);
	}

	public static void saveAll(Context context, List<KeyValueItem> values) {
		AppHelper.saveValues(context, new ArrayList<KeyValueItem>(values));
	}
}
