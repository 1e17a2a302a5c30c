package com.welmerex.gaea.client.util;

/**
 * The error log (FileLog) under the name some screens use.
 */
public class LogUtil {

	private LogUtil() {
	}

	public static void writeErrorLog(String message) {
		FileLog.writeErrorLog(message);
	}

	public static void debug(String message) {
		writeErrorLog(message);
	}
}
