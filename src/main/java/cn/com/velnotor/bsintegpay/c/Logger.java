/*
 * Logs info messages under a shared tag only while enabled is true, prefixing each with the
 * calling class and method.
 */
package cn.com.velnotor.bsintegpay.c;

import android.util.Log;

public class Logger {
	public static boolean enabled = false;
	public static String tag = "KSF";

	public static void log(String message) {
		if (!enabled) {
			return;
		}
		Log.i(tag, formatMessage(message));
	}

	protected static String formatMessage(String message) {
		// Frame 2 is whoever called log: frame 0 is formatMessage and frame 1 is log.
		StackTraceElement trace = (new Throwable()).fillInStackTrace()
				.getStackTrace()[2];
		return trace.getClassName() + "." + trace.getMethodName() + "(): " + message;
	}
}
