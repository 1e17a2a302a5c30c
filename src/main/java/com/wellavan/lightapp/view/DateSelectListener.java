package com.wellavan.lightapp.view;

import com.wellavan.lightwork.tracker.model.CalendarDay;

/**
 * 周日历：选中了某天
 */
public interface DateSelectListener {
	void onDateSelect(CalendarDay day);
}
