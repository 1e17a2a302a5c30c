/* Stand-in for the Cordova framework (modified fork, no registry serves it): its log helper. */
package org.apache.cordova;

import android.util.Log;

/**
 * Log helper of the Cordova stand-in.
 */
public class LOG {

	public static void e(String tag, String message) {
		Log.e(tag, message);
	}

	public static void e(String tag, String message, Throwable t) {
		Log.e(tag, message, t);
	}
}
