package com.welmerex.gaea.client.util;

import android.app.Activity;

/**
 * Screen set-up under the name some screens use: the window title is removed.
 */
public class ActivityUtil {

	private ActivityUtil() {
	}

	public static void init(Activity activity) {
		AppHelper.requestNoTitle(activity);
	}
}
