/*
 * Pull-to-refresh for the roster list: reloads the roster info, then starts an offline data
 * download whose callbacks go to activity.retryListener.
 */
package com.wellavan.lightapp.kehu;

import com.wellavan.lightapp.dailyreport.view.CustomListview;
import com.wellavan.lightapp.kehu.customer.CustomerLoader;

class CustomerRosterRefreshListener implements CustomListview.OnRefreshListener {
	final CustomerRosterActivity activity;

	CustomerRosterRefreshListener(CustomerRosterActivity outer) {
		this.activity = outer;
	}

	@Override
	public void onRefresh() {
		activity.loadRosterInfo();
		CustomerLoader.downloadOfflineData(activity, false, activity.retryListener);
	}
}
