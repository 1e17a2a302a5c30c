/*
 * Pull-to-refresh handler that restarts the order list from page "1", marking the screen as
 * refreshing and showing a progress dialog before the request.
 */
package com.wellavan.lightapp.dms.caigoudingdan;

import com.wellavan.lightapp.dailyreport.view.CustomListview;

class OrderListLoadMoreListener implements CustomListview.OnRefreshListener {
	final DMSCGOrderListActivity activity;

	OrderListLoadMoreListener(
			final DMSCGOrderListActivity activity) {
		super();
		this.activity = activity;
	}

	public void onRefresh() {
		activity.showProgressDialog("");
		activity.refreshing = true;
		activity.queryParams.page = "1";
		activity.getOrderList(activity.queryParams);
	}
}
