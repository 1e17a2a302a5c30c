/*
 * Pull-to-refresh for the multi-select screen. Offline, it reloads customers through the loader
 * into the reload handler; online, it reloads the first page through the activity.
 */
package com.wellavan.lightapp.kehu;

import com.wellavan.lightapp.dailyreport.view.CustomListview;
import com.wellavan.lightapp.kehu.customer.CustomerLoader;

class OfflineCmSelectRefreshListener implements CustomListview.OnRefreshListener {
	final OfflineCmSelectMultiModeActivity activity;

	OfflineCmSelectRefreshListener(OfflineCmSelectMultiModeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onRefresh() {
		if (!activity.isOnline) {
			CustomerLoader.load(activity, false, activity.reloadHandler);
		} else {
			activity.reloadFirstPage();
		}
	}
}
