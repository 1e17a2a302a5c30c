/*
 * Reacts to a date change: the title bar shows the picked date in display format, currentDate
 * takes its ISO form, then the list reloads.
 */
package com.wellavan.lightapp.chexiao;

import com.wellavan.lightapp.view.BaseDateView;

import java.util.HashMap;

class PeiSongDateChangeListener implements BaseDateView.DateChangedListener{
	final CXPeiSongListActivity activity;
	
	PeiSongDateChangeListener(CXPeiSongListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onDateChanged(HashMap<String, String> dateMap) {
		activity.titleBar.titleText.setText(activity.datePicker.formatDate(activity.dateDisplayFormat));
		// The dateMap argument is ignored; both values are read back from the picker.
		activity.currentDate = activity.datePicker.formatDate(activity.isoDateFormat);
		activity.loadData();
	}
	
}
