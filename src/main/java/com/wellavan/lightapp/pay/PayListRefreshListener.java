/*
 * Reloads the payment records when the custom list view asks for a refresh.
 */
package com.wellavan.lightapp.pay;

import com.wellavan.lightapp.dailyreport.view.CustomListview;

class PayListRefreshListener implements CustomListview.OnRefreshListener {

	final PayListActivity activity;

	PayListRefreshListener(PayListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onRefresh() {
		activity.loadRecords();
	}
}
