package com.wellavan.lightapp.kaoqin.util;

import java.util.Date;

/**
 * Date helpers of the attendance screens: formatting, parsing, and the sign-in/sign-out time
 * windows ("HH:mm:ss" times of the day). Each one hands on to KaoqinUtils.
 */
public class DateUtil {

	public static String format(Date date, String pattern) {
		return KaoqinUtils.formatDate(date, pattern);
	}

	public static String formatDate(Date date, String pattern) {
		return KaoqinUtils.formatDate(date, pattern);
	}

	/** Returns null when the text does not match the pattern. */
	public static Date parse(String text, String pattern) {
		return KaoqinUtils.parseDate(text, pattern);
	}

	public static Date parseDate(String text, String pattern) {
		return KaoqinUtils.parseDate(text, pattern);
	}

	/** True once the earliest sign-in time of the day is reached. */
	public static boolean isSignInAllowed(String earliestTime) {
		return KaoqinUtils.isTimeReached(earliestTime);
	}

	/** True while the latest sign-out time of the day is not past. */
	public static boolean isSignOutAllowed(String latestTime) {
		return KaoqinUtils.isNotPastEnd(latestTime);
	}
}
