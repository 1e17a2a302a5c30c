/*
 * Click handler that reloads the logistics records through the screen's loadRecords().
 */
package com.wellavan.lightapp.dms.caigoudingdan;

import android.view.View;

class LogisticsRefreshListener implements View.OnClickListener {
	final DMSLogisticsRecordsActivity activity;

	LogisticsRefreshListener(
			final DMSLogisticsRecordsActivity activity) {
		super();
		this.activity = activity;
	}

	public void onClick(View v) {
		this.activity.loadRecords();
	}
}
