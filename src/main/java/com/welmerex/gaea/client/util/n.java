package com.welmerex.gaea.client.util;

/**
 * Short name of FileLog.writeErrorLog, as some request helpers call it.
 */
public class n {

	private n() {
	}

	public static void a(String message) {
		FileLog.writeErrorLog(message);
	}
}
