/*
 * Resizes the CalendarView whenever the ScrollLayout reports a height change, adding the reported
 * height to a base height taken from the view.
 */
package com.wellavan.lightapp.view;

import android.view.ViewGroup;

import com.wellavan.base.calendar.ScrollLayout;

class CalendarScrollListener implements ScrollLayout.OnViewHeightChangeListener {

	final CalendarView calendarView;
	CalendarScrollListener(CalendarView calendarView){
		this.calendarView = calendarView;
	}
	
	@Override
	public void onHeightChanged(int height) {
		// reserved is only captured while it is still 0; e.g. a base of 300 plus a reported 120
		// sets the height to 420.
		if(calendarView.reserved == 0){
			calendarView.reserved = calendarView.getHeight();
		}
		ViewGroup.LayoutParams lp = calendarView.getLayoutParams();
		lp.height = calendarView.reserved + height;
		calendarView.setLayoutParams(lp);
	}
}
