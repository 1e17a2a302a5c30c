/*
 * Pull-to-refresh handler for the directory list. It calls CustomerLoader.refreshOfflineData and
 * reports back through the same activity callback that the refresh button uses.
 */
package com.wellavan.lightwork.directory;

import com.wellavan.lightapp.dailyreport.view.CustomListview;
import com.wellavan.lightapp.kehu.customer.CustomerLoader;

class DirectoryRefreshListener implements CustomListview.OnRefreshListener {
	final DirectoryActivity activity;
	
	DirectoryRefreshListener(DirectoryActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onRefresh() {
		// 下拉刷新
		CustomerLoader.refreshOfflineData(activity.context, false, activity.callback);
	}
}
