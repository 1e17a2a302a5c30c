package com.welmerex.gaea.client.util;

/**
 * The number helpers of StringUtils under the name some screens import.
 */
public class NumberUtil extends StringUtils {
	private NumberUtil() {
	}
}
