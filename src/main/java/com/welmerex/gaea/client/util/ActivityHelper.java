package com.welmerex.gaea.client.util;

import android.app.Activity;

/**
 * AppHelper.requestNoTitle under the name some screens use.
 */
public class ActivityHelper {

	private ActivityHelper() {
	}

	public static void requestNoTitle(Activity activity) {
		AppHelper.requestNoTitle(activity);
	}
}
