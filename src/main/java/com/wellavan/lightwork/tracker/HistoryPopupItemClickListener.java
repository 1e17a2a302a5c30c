/*
 * Handles item clicks in the history popup. The position indexes the history cache directly, with
 * no header offset. The chosen day's track is loaded for the popup's user, then the popup closes.
 */
package com.wellavan.lightwork.tracker;

import android.view.View;
import android.widget.AdapterView;

import com.wellavan.lightwork.tracker.model.HistoryItem;

class HistoryPopupItemClickListener implements AdapterView.OnItemClickListener{

	final TrackerHistoryPopup popup;
	
	HistoryPopupItemClickListener(TrackerHistoryPopup popup){
		this.popup = popup;
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		HistoryItem historyItem = popup.historyCache.getItem(position);
		popup.mapActivity.loadDayTrack(historyItem.dataDate, popup.userId);
		popup.popupWindow.dismiss();
	}

}
