package com.wellavan.lightapp.view;

import android.content.Context;
import android.util.AttributeSet;

import java.util.HashMap;

/**
 * 日期时间选择（竖版）：a date field whose clear button shows once a date is picked.
 * The type picks what is chosen and shown: 0 date, 1 time, 2 date and time, 3 year and month.
 */
public class DateViewHasClear_vertical extends BaseDateView_vertical {

	/** 0 日期，1 时间，2 日期时间，3 年月 */
	public int type;

	public DateViewHasClear_vertical(Context context) {
		super(context);
	}

	public DateViewHasClear_vertical(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public int getDateType() {
		return type;
	}

	@Override
	public boolean isIconHidden() {
		return true;
	}

	public void setType(int type) {
		this.type = type;
	}

	public int getType() {
		return type;
	}

	/** 选中的日期（年、月、日、时、分、星期）；未选时为 null */
	public HashMap<String, String> getParams() {
		return getTagMap();
	}

	/** 选中日期当天零点的毫秒数；未选时为 -1 */
	public long getTimeInMillis() {
		return getTimeMillis();
	}
}
