/*
 * Load-more callback that requests the next history page using the activity's page counter, which
 * HistoryHandler advances after each successful page.
 */
package com.wellavan.lightwork.tracker;

import com.wellavan.lightapp.dailyreport.view.CustomListview;

class RefreshListener implements CustomListview.HistoryListener {

	final TrackerHistoryActivity activity;
	
	RefreshListener(TrackerHistoryActivity activity){
		super();
		this.activity = activity;
	}
	
	@Override
	public void onLoadMore() {
		activity.requestHistory("", activity.page, TrackerHistoryActivity.historyDays, activity.userId);
	}
}
