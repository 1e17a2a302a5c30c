/*
 * On a refresh from the custom list view, sets isRefreshFromTop to true and reloads records;
 * VisitRecordRefreshListener does the same with false.
 */
package com.wellavan.lightapp.visit;

import com.wellavan.lightapp.dailyreport.view.CustomListview;

class VisitRecordLoadMoreListener implements CustomListview.OnRefreshListener {
	final SeniorVisitRecordActivity activity;
	VisitRecordLoadMoreListener(final SeniorVisitRecordActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onRefresh() {
		activity.isRefreshFromTop = true;
		activity.loadRecords();
	}
}
