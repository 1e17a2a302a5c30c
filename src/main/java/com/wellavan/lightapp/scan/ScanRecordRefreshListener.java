/*
 * Pull-to-refresh callback: it resets the activity to page 1 and marks the load as first, so
 * ScanRecordHandler clears the old rows before adding new ones.
 */
package com.wellavan.lightapp.scan;

import com.wellavan.lightapp.dailyreport.view.CustomListview;

class ScanRecordRefreshListener implements CustomListview.OnRefreshListener {
	final ScanRecordActivity activity;
	ScanRecordRefreshListener(ScanRecordActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onRefresh() {
		activity.firstLoad = true;
		activity.page = 1;
		activity.loadRecords();		
	}
}
