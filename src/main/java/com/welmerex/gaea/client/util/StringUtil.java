package com.welmerex.gaea.client.util;

/**
 * StringUtils under the name some screens import; the helpers are inherited.
 */
public class StringUtil extends StringUtils {
	private StringUtil() {
	}
}
