/* Stand-in for the RongCloud IM SDK (imlib/imkit 2.x; cloud and native library cannot be had): its log helper. */
package io.rong.common;

import android.util.Log;

public class RLog {

	public static void e(String tag, String message) {
		Log.e(tag, message);
	}
}
