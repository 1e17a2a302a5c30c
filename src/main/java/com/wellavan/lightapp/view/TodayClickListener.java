package com.wellavan.lightapp.view;

import android.view.View;

/**
 * "今天" goes back to the week of today.
 */
class TodayClickListener implements View.OnClickListener {

	final CalendarViewByWeek calendar;

	TodayClickListener(CalendarViewByWeek calendar) {
		this.calendar = calendar;
	}

	@Override
	public void onClick(View v) {
		calendar.refreshCurrentPage();
	}
}
