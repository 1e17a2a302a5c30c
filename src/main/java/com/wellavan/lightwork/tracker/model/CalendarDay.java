package com.wellavan.lightwork.tracker.model;

import java.io.Serializable;

/**
 * One day of a date strip: month is 1-based, weekday 0-based with Sunday = 0.
 */
public class CalendarDay implements Serializable {
	public int year;
	public int month;
	public int day;
	public int weekday;
	public int weekOfYear;
	public boolean selected = false;
	/** The day has records (a dot is shown under it). */
	public boolean hasData = false;

	private static final String[] WEEK_NAMES = {"星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六"};
	private static final String[] SHORT_WEEK_NAMES = {"日", "一", "二", "三", "四", "五", "六"};

	/**
	 * The date with the given separator and zero-padded month and day, e.g. "2024-03-05" for "-".
	 */
	public String formatDate(String separator) {
		return String.format("%04d%s%02d%s%02d", year, separator, month, separator, day);
	}

	/** Month and weekday as the header shows them, e.g. "3月 星期二". */
	public String getDisplayText() {
		return month + "月 " + getWeekName();
	}

	public String getWeekName() {
		return weekday >= 0 && weekday < 7 ? WEEK_NAMES[weekday] : "";
	}

	public String getShortWeekName() {
		return weekday >= 0 && weekday < 7 ? SHORT_WEEK_NAMES[weekday] : "";
	}
}
