/*
 * Reloads the sign-off list on pull-to-refresh, showing the progress dialog that QSListHandler
 * dismisses when the reply arrives.
 */
package com.wellavan.lightapp.dms.order;

import com.wellavan.lightapp.dailyreport.view.CustomListview;

/**
 * 刷新监听
 */
class QSListRefreshListener implements CustomListview.OnRefreshListener {
	final DMSQSListActivity activity;

	QSListRefreshListener(DMSQSListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onRefresh() {
		activity.showProgressDialog("");
		activity.requestList();
	}
}
