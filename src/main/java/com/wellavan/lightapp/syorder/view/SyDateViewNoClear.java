/*
 * Supplies a date field that shows the arrow and starts out filled with the current moment,
 * formatted for its date type. Both constructors and setType call updateDisplay. It writes the
 * formatted text with setContent and hands the raw date parts to setDate. The code value is kept
 * in this class for getCode and setCode.
 */
package com.wellavan.lightapp.syorder.view;

import android.content.Context;
import android.util.AttributeSet;

import com.wellavan.lightapp.view.DateTimePickerView;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

public class SyDateViewNoClear extends SyBaseDateView {

	public SyDateViewNoClear(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		// type is still 0 at this point, so the first fill shows only the date; calling setType
		// later reformats it.
		updateDisplay();
	}
	
	

	public SyDateViewNoClear(Context context) {
		super(context);
		updateDisplay();
	}

	@Override
	public boolean isArrowHidden() {
		return false;
	}
	
	private String code;

	@Override
	public String getCode() {
		return code;
	}

	/**
	 * 设置日期类型
	 **/
	private int type; // 0: Date | 1: Time| 2: DateTime

	@Override
	public int getDateType() {
		return type;
	}
	
	@Override
	public void setCode(String value) {
		code = value;
	}
	
	public void setType(int type) {
		this.type = type;
		updateDisplay();
	}

	/**
	 * Calendar months start at 0, hence the +1. One-digit parts get a leading zero, so month 3
	 * shows as 03 and minute 7 as 07, while 12 stays 12. Type 1 shows only hour:minute, type 2
	 * shows date, weekday and time, and 0 or any other value shows date and weekday. setDate
	 * receives the parts without padding.
	 */
	private void updateDisplay() {
		Calendar calendar = Calendar.getInstance();
		int year = calendar.get(Calendar.YEAR);
		int month = calendar.get(Calendar.MONTH) + 1;
		int day = calendar.get(Calendar.DAY_OF_MONTH);
		int week = calendar.get(Calendar.DAY_OF_WEEK);
		int hour = calendar.get(Calendar.HOUR_OF_DAY);
		int minute = calendar.get(Calendar.MINUTE);
		Map<String, String> map = new HashMap<String, String>();
		map.put("year", year + "");
		map.put("month", month + "");
		map.put("day", day + "");
		map.put("hour", hour + "");
		map.put("minute", minute + "");
		map.put("week", DateTimePickerView.getWeekName(week));
		switch (type) {
			case 0 :
				setContent((map.get("year") + "-" + (map.get("month").length() == 2 ? map.get("month") : ("0" + map.get("month")))
						+ "-"
						+ (map.get("day").length() == 2 ? map.get("day") : ("0" + map.get("day")))
						+ "  "
						+ map.get("week")));
				break;
			case 1 :
				setContent((map.get("hour").length() == 2 ? map.get("hour") : ("0" + map.get("hour"))) + ":"
						+ (map.get("minute").length() == 2 ? map.get("minute") : ("0" + map.get("minute"))));
				break;
			case 2 :
				setContent((map.get("year")
						+ "-"
						+ (map.get("month").length() == 2 ? map.get("month") : ("0" + map.get("month")))
						+ "-"
						+ (map.get("day").length() == 2 ? map.get("day") : ("0" + map.get("day")))
						+ "  "
						+ map.get("week")
						+ "  "
						+ (map.get("hour").length() == 2 ? map.get("hour") : ("0" + map.get("hour")))
						+ ":" + (map.get("minute").length() == 2 ? map.get("minute") : ("0" + map.get("minute")))));
				break;

			default :
				setContent((map.get("year") + "-" + (map.get("month").length() == 2 ? map.get("month") : ("0" + map.get("month")))
						+ "-"
						+ (map.get("day").length() == 2 ? map.get("day") : ("0" + map.get("day")))
						+ "  "
						+ map.get("week")));
				break;
		}
		setDate(map);
	}

}
