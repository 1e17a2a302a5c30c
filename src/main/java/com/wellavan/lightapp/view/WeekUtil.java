package com.wellavan.lightapp.view;

import com.welmerex.gaea.client.base.ExmobiApp;
import com.welmerex.wellavan.client.R;

import java.util.Calendar;

/**
 * 星期名称
 */
public class WeekUtil {

	/**
	 * @param dayOfWeek Calendar.DAY_OF_WEEK（1 为星期日，7 为星期六）；其他值为空串
	 */
	public static String getWeekName(int dayOfWeek) {
		int res;
		switch (dayOfWeek) {
		case Calendar.SUNDAY:
			res = R.string.week_sunday;
			break;
		case Calendar.MONDAY:
			res = R.string.week_monday;
			break;
		case Calendar.TUESDAY:
			res = R.string.week_tuseday;
			break;
		case Calendar.WEDNESDAY:
			res = R.string.week_wednesday;
			break;
		case Calendar.THURSDAY:
			res = R.string.week_thursday;
			break;
		case Calendar.FRIDAY:
			res = R.string.week_friday;
			break;
		case Calendar.SATURDAY:
			res = R.string.week_saturday;
			break;
		default:
			return "";
		}
		return ExmobiApp.getInstance().getString(res);
	}

	public static String getWeek(int dayOfWeek) {
		return getWeekName(dayOfWeek);
	}
}
