/*
 * On pull-to-refresh, starts a download of offline data and hands progress to a DownloadCallback
 * that reaches the activity through this listener.
 */
package com.wellavan.lightcrm.linkman;

import com.wellavan.lightapp.dailyreport.view.CustomListview;
import com.wellavan.lightapp.kehu.customer.CustomerLoader;

class LoadListener implements CustomListview.OnRefreshListener {
	final CMLinkManSearchActivity activity;

	@Override
	public void onRefresh() {
		CustomerLoader.downloadOfflineData(activity, false,
				new DownloadCallback(LoadListener.this));
	}

	LoadListener(CMLinkManSearchActivity cmlinkmansearchactivity) {
		activity = cmlinkmansearchactivity;
	}
}
