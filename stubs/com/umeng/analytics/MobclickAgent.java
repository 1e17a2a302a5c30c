/* Stand-in for the Umeng analytics SDK: usage events go to Umeng's cloud, which the stand-in does not
 * reach; every call does nothing. */
package com.umeng.analytics;

import android.content.Context;

public class MobclickAgent {
	public static void onEvent(Context context, String eventId) {
	}

	public static void onResume(Context context) {
	}

	public static void onPause(Context context) {
	}

	public static void setCatchUncaughtExceptions(boolean enabled) {
	}
}
