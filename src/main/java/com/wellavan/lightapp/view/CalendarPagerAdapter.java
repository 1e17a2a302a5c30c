package com.wellavan.lightapp.view;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

/**
 * Pages of the week calendar: a very long run of positions over the three week views, so the
 * weeks can be turned either way for as long as wanted.
 */
class CalendarPagerAdapter extends PagerAdapter {

	final CalendarViewByWeek calendar;

	CalendarPagerAdapter(CalendarViewByWeek calendar) {
		this.calendar = calendar;
	}

	@Override
	public int getCount() {
		return Integer.MAX_VALUE;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View page = (View) calendar.pagerItems.get(position % calendar.pagerItems.size());
		if (page.getParent() != null) {
			((ViewGroup) page.getParent()).removeView(page);
		}
		container.addView(page);
		return page;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// The three pages are reused; a page is only removed when another position takes it.
	}

	@Override
	public int getItemPosition(Object object) {
		return POSITION_NONE;
	}
}
