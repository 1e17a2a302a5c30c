package com.welmerex.gaea.client.common;

import android.app.Activity;

import com.welmerex.gaea.client.base.AppManager;

/**
 * The screen stack of AppManager under the name some screens use.
 */
public class ActivityStack {

	private ActivityStack() {
	}

	public static void push(Activity activity) {
		AppManager.pushActivity(activity);
	}
}
