/*
 * Handles taps on the history list in TrackerHistoryActivity: it opens the map for the tapped
 * entry, then asks the history manager's listener, if one is set, to reload.
 */
package com.wellavan.lightwork.tracker;

import android.view.View;
import android.widget.AdapterView;

import com.wellavan.lightwork.tracker.model.HistoryItem;

class HistoryItemClickListener implements AdapterView.OnItemClickListener {

	final TrackerHistoryActivity activity;
	HistoryItemClickListener(TrackerHistoryActivity activity){
		this.activity = activity;
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// One is subtracted to skip the list's leading row, so list position 1 maps to history
		// item 0.
		HistoryItem historyItem = activity.historyManager.getItem(position - 1);
		activity.openMap(historyItem);
		if (activity.historyManager.getListener() != null) {
			activity.historyManager.getListener().reload();
		}
	}

}
