package com.welmerex.gaea.client.util;

/**
 * Input filter under the name some screens use: TextSpanUtil.removeSpecialChars.
 */
public class TextFilterUtils {

	private TextFilterUtils() {
	}

	public static String filter(String text) {
		return TextSpanUtil.removeSpecialChars(text);
	}
}
