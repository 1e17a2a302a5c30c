package com.welmerex.gaea.client.d;

import com.welmerex.gaea.client.util.StringUtils;

/**
 * Short names of the StringUtils parse-with-default helpers, as some responses call them.
 */
public class j {

	private j() {
	}

	public static int a(Object value, int def) {
		return StringUtils.parseInt(value, def);
	}

	public static double a(Object value, double def) {
		return StringUtils.toDouble(value, def);
	}
}
