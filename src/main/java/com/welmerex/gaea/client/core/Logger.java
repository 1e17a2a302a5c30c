package com.welmerex.gaea.client.core;

import com.welmerex.gaea.client.util.FileLog;

/**
 * Writes progress notes of long screens to the error log (FileLog).
 */
public class Logger {

	private Logger() {
	}

	public static void info(String message) {
		FileLog.writeErrorLog(message);
	}

	public static void debug(String message) {
		info(message);
	}

	public static void log(String message) {
		info(message);
	}
}
