package com.wellavan.lightapp.view;

import java.util.HashMap;

/**
 * 日期变化回调：the picked date as a map of year, month, day, hour and minute.
 */
public interface DateChangeListener {
	@SuppressWarnings("rawtypes")
	void onDateChanged(HashMap date);
}
