/*
 * Fetches the next page on load-more by raising the activity's shared page counter and reloading
 * with the current search parameters; the response handler reads that counter.
 */
package com.wellavan.lightapp.dms.kucunpandian;

import com.wellavan.lightapp.dailyreport.view.CustomListview;

class PdLoadMoreListener implements CustomListview.HistoryListener {
	final DMSRecordsListPDActy activity;

	PdLoadMoreListener(DMSRecordsListPDActy activity) {
		this.activity = activity;
	}

	@Override
	public void onLoadMore() {
		this.activity.pageIndex = this.activity.pageIndex + 1;
		this.activity.loadRecords(this.activity.searchParams);
	}
}
