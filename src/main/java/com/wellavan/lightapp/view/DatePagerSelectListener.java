package com.wellavan.lightapp.view;

import com.wellavan.lightwork.tracker.model.CalendarDay;

/**
 * 日期条：点选了某天
 */
public interface DatePagerSelectListener {
	void onDateSelected(DatePagerItemView page, CalendarDay day);
}
