/*
 * Forwards a date picked on the calendar view to the schedule list screen, which shows that day's
 * schedule.
 */
package com.wellavan.lightapp.kaoqin;

import com.wellavan.lightapp.view.CalendarView;

import java.util.Date;

class ScheduleListDateListener implements CalendarView.OnDateSelectedListener {
	final NewScheduleListActy listActivity;

	ScheduleListDateListener(final NewScheduleListActy activity) {
		this.listActivity = activity;
	}

	@Override
	public void onDateSelected(Date date) {
		listActivity.showDaySchedule(date);
	}
}
