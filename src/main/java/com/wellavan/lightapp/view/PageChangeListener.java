package com.wellavan.lightapp.view;

import android.support.v4.view.ViewPager;

/**
 * Turning a page of the week calendar moves the three weeks around the week now shown.
 */
class PageChangeListener implements ViewPager.OnPageChangeListener {

	final CalendarViewByWeek calendar;

	PageChangeListener(CalendarViewByWeek calendar) {
		this.calendar = calendar;
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
		calendar.currentPosition = position;
		calendar.onPageSelected(position % calendar.pagerItems.size());
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}
}
