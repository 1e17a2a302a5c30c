/*
 * Answers a pull-to-refresh by ending the refresh state at once with an empty message, without
 * loading any data.
 */
package com.wellavan.lightapp.kehu;

import com.wellavan.lightapp.dailyreport.view.CustomListview;

class BundleRefreshListener implements CustomListview.OnRefreshListener {
	final CMApprovalBundleActy activity;

	BundleRefreshListener(CMApprovalBundleActy activity) {
		this.activity = activity;
	}

	// 刷新事件监听
	@Override
	public void onRefresh() {

		activity.listView.onRefreshComplete("");
	}

}
