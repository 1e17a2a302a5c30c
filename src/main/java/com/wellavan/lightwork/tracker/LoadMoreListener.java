/*
 * Refresh callback for TrackerHistoryActivity's custom list view; it hands straight back to the
 * list's own refresh method with an empty string.
 */
package com.wellavan.lightwork.tracker;

import com.wellavan.lightapp.dailyreport.view.CustomListview;

class LoadMoreListener implements CustomListview.OnRefreshListener {

	final TrackerHistoryActivity activity;
	
	LoadMoreListener(TrackerHistoryActivity activity){
		super();
		this.activity = activity;
	}
	
	@Override
	public void onRefresh() {
		activity.listView.refresh("");
	}

}
