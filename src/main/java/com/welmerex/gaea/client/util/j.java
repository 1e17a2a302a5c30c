package com.welmerex.gaea.client.util;

/**
 * Short names of the StringUtils number helpers, as some responses call them.
 */
public class j {

	private j() {
	}

	public static double a(Object value, double def) {
		return StringUtils.toDouble(value, def);
	}

	public static Double e(Object value) {
		return StringUtils.parseNumber(value);
	}
}
