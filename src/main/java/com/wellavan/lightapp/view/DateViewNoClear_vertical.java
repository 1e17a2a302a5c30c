package com.wellavan.lightapp.view;

import android.content.Context;
import android.util.AttributeSet;

import java.util.HashMap;

/**
 * 日期时间选择（竖版）：a date field with a mark icon and no clear button.
 * The type picks what is chosen and shown: 0 date, 1 time, 2 date and time, 3 year and month.
 */
public class DateViewNoClear_vertical extends BaseDateView_vertical {

	/** 0 日期，1 时间，2 日期时间，3 年月 */
	public int type;

	public DateViewNoClear_vertical(Context context) {
		super(context);
	}

	public DateViewNoClear_vertical(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public int getDateType() {
		return type;
	}

	@Override
	public boolean isIconHidden() {
		return false;
	}

	public void setType(int type) {
		this.type = type;
	}

	public int getType() {
		return type;
	}

	/** 选中的日期（年、月、日、时、分、星期）；未选时为 null */
	public HashMap<String, String> getDateMap() {
		return getTagMap();
	}

	public HashMap<String, String> getDate() {
		return getTagMap();
	}

	public HashMap<String, String> getDateParams() {
		return getTagMap();
	}

	public HashMap<String, String> getDateValues() {
		return getTagMap();
	}

	public HashMap<String, String> getDialogParams() {
		return getTagMap();
	}

	public HashMap<String, String> getSelectedDate() {
		return getTagMap();
	}

	public HashMap<String, String> showYearMonthLayout() {
		return getTagMap();
	}

	/** 按格式输出选中的日期；未选时为 null */
	public String getDateString(String pattern) {
		return formatDate(pattern);
	}

	public String getDateText(String pattern) {
		return formatDate(pattern);
	}

	public String getFormattedDate(String pattern) {
		return formatDate(pattern);
	}

	public String getFormattedContent(String pattern) {
		return formatDate(pattern);
	}

	public String getDate(String pattern) {
		return formatDate(pattern);
	}

	public String format(String pattern) {
		return formatDate(pattern);
	}

	/** 显示的内容 */
	public String getDateText() {
		return getContentText().toString();
	}

	public CharSequence getContent() {
		return getContentText();
	}

	/** 选中日期当天零点的毫秒数；未选时为 -1 */
	public long getTimeInMillis() {
		return getTimeMillis();
	}
}
