package com.wellavan.lightapp.view;

import android.view.View;
import android.widget.AdapterView;

import com.wellavan.lightwork.tracker.model.CalendarDay;

/**
 * Selects the tapped day of the strip and tells the page's listener.
 */
class SelectAdapterCheckListener implements AdapterView.OnItemClickListener {

	final DatePagerItemView page;

	SelectAdapterCheckListener(DatePagerItemView page) {
		this.page = page;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (page.dates == null || position < 0 || position >= page.dates.size()) {
			return;
		}
		page.selectedIndex = position;
		page.refreshSelection();
		if (page.dateSelectedListener != null) {
			page.dateSelectedListener.onDateSelected(page, (CalendarDay) page.dates.get(position));
		}
	}
}
