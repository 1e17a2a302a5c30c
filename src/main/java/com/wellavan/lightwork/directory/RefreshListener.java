/*
 * Pull-to-refresh for the single-select picker. It reloads offline data through
 * CustomerLoader.refreshOfflineData, and the activity's loadListener then repopulates the list via
 * loadEmployees.
 */
package com.wellavan.lightwork.directory;

import com.wellavan.lightapp.dailyreport.view.CustomListview;
import com.wellavan.lightapp.kehu.customer.CustomerLoader;

class RefreshListener implements CustomListview.OnRefreshListener {
	final DirectorySelectSingleModeActivity activity;
	
	RefreshListener(DirectorySelectSingleModeActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onRefresh() {
		// 下拉刷新
		CustomerLoader.refreshOfflineData(activity.context, false, activity.loadListener);
	}
}
