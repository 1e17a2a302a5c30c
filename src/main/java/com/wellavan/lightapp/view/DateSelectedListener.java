package com.wellavan.lightapp.view;

import com.wellavan.lightwork.tracker.model.CalendarDay;

/**
 * A day picked on any page of the week calendar becomes the calendar's selected day: the header
 * shows it and the calendar's listener hears it.
 */
class DateSelectedListener implements DatePagerSelectListener {

	final CalendarViewByWeek calendar;

	DateSelectedListener(CalendarViewByWeek calendar) {
		this.calendar = calendar;
	}

	@Override
	public void onDateSelected(DatePagerItemView page, CalendarDay day) {
		calendar.selectedDay = day;
		calendar.updateHeader(day);
		if (calendar.dateClickListener != null) {
			calendar.dateClickListener.onDateSelect(day);
		}
	}
}
