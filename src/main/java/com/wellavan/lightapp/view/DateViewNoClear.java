/*
 * A BaseDateView that fills itself with the current date and time, formats it according to its
 * date type, and passes the same values to setDate as a map of strings. It formats once in each
 * constructor, while type is still 0, and again on each setType, so the text follows the latest
 * type. The arrow is shown, and the code value is only stored and returned.
 */
package com.wellavan.lightapp.view;

import android.content.Context;
import android.util.AttributeSet;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

public class DateViewNoClear extends BaseDateView {

	private int type;
	private String code;

	public DateViewNoClear(Context context, AttributeSet attrs) {
		super(context, attrs);
		updateContent();
	}

	public DateViewNoClear(Context context) {
		super(context);
		updateContent();
	}
	
	/**
	 * Builds a map of year, 1-based month, day, hour, minute and weekday name as strings, then
	 * picks a format: type 0 gives date with weekday, 1 gives time only, 2 gives date, weekday and
	 * time, and any other value formats like 0.
	 */
	private void updateContent() {
		Calendar calendar = Calendar.getInstance();
		int year = calendar.get(Calendar.YEAR);
		int month = calendar.get(Calendar.MONTH) + 1;
		int day = calendar.get(Calendar.DATE);
		int week = calendar.get(Calendar.DAY_OF_WEEK);
		int hour = calendar.get(Calendar.HOUR_OF_DAY);
		int minute = calendar.get(Calendar.MINUTE);
		Map<String, String> contentMap = new HashMap<String, String>();
		contentMap.put("year", year+"");
		contentMap.put("month", month+"");
		contentMap.put("day", day+"");
		contentMap.put("hour", hour+"");
		contentMap.put("minute", minute+"");
		contentMap.put("week", WeekUtil.getWeekName(week));
		
		switch (type) {
		case (0):
			// Single-digit parts get a leading zero by checking string length, so month 3 and day
			// 7 render as YYYY-03-07, followed by two spaces and the weekday name.
			this.setContent((String) contentMap.get("year") + "-"
					+ (((String) contentMap.get("month")).length() == 2 ? (String) contentMap.get("month")
							: "0" + (String) contentMap.get("month")) + "-"
					+ (((String) contentMap.get("day")).length() == 2 ? (String) contentMap.get("day") : "0" + (String) contentMap
							.get("day")) + "  " + (String) contentMap.get("week"));
			break;
		case (1):
			// The hour comes from the 24-hour field, so hour 9 and minute 5 render as 09:05 and
			// hour 21 as 21:05.
			this.setContent((((String) contentMap.get("hour")).length() == 2 ? (String) contentMap.get("hour") : "0" + (String) contentMap
					.get("hour"))
					+ ":"
					+ (((String) contentMap.get("minute")).length() == 2 ? (String) contentMap.get("minute") : "0" + (String) contentMap
							.get("minute")));
			break;
		case (2):
			this.setContent(
					(String) contentMap.get("year") + "-" 
					+ (((String) contentMap.get("month")).length() == 2 ? (String) contentMap.get("month") : "0" + (String) contentMap.get("month"))+ "-"
					+ (((String) contentMap.get("day")).length() == 2 ? (String) contentMap.get("day") : "0" + (String) contentMap.get("day"))
					+ "  " + (String) contentMap.get("week")
					+ "  "
					+ (((String) contentMap.get("hour")).length() == 2 ? (String) contentMap.get("hour") : "0" + (String) contentMap.get("hour"))
					+ ":"
					+ (((String) contentMap.get("minute")).length() == 2 ? (String) contentMap.get("minute") : "0" + (String) contentMap.get("minute")));
			break;
		default:
			this.setContent(
					(String) contentMap.get("year") + "-" 
					+ (((String) contentMap.get("month")).length() == 2 ? (String) contentMap.get("month") : "0" + (String) contentMap.get("month"))+ "-"
					+ (((String) contentMap.get("day")).length() == 2 ? (String) contentMap.get("day") : "0" + (String) contentMap.get("day"))
					+ "  " + (String) contentMap.get("week") );
			break;
		}
		
		this.setDate(contentMap);
	}
	@Override
	public String getCode() {
		return code;
	}

	@Override
	public boolean isArrowHidden() {
		return false;
	}

	@Override
	public int getDateType() {
		return type;
	}

	@Override
	public void setCode(String code) {
		this.code = code;
	}
	
	public void setType(int type) {
		this.type = type;
		updateContent();
	}

}
