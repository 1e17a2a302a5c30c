/*
 * On a history request from the custom list view, sets isRefreshFromTop to false and reloads
 * records through the same loadRecords call.
 */
package com.wellavan.lightapp.visit;

import com.wellavan.lightapp.dailyreport.view.CustomListview;

class VisitRecordRefreshListener implements CustomListview.HistoryListener {
	final SeniorVisitRecordActivity activity;
	VisitRecordRefreshListener(final SeniorVisitRecordActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onHistory() {
		activity.isRefreshFromTop = false;
		activity.loadRecords();
	}
}
