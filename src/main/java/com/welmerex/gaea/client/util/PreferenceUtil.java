package com.welmerex.gaea.client.util;

/**
 * PreferenceUtils under the name some screens use; the helpers are inherited.
 */
public class PreferenceUtil extends PreferenceUtils {
	private PreferenceUtil() {
	}
}
