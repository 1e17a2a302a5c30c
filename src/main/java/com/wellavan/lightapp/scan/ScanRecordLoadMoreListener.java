/*
 * Load-more callback: it marks the next load as an append and advances the activity's page before
 * fetching; ScanRecordHandler steps the page back if that fetch fails.
 */
package com.wellavan.lightapp.scan;

import com.wellavan.lightapp.dailyreport.view.CustomListview;

class ScanRecordLoadMoreListener implements CustomListview.HistoryListener {
	final ScanRecordActivity activity;
	ScanRecordLoadMoreListener(ScanRecordActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onLoadMore() {
		activity.firstLoad = false;
		activity.page++;
		activity.loadRecords();
	}
}
