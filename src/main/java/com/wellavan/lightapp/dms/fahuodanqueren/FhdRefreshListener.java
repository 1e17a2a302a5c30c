/*
 * Pull-to-refresh shows progress, sets refreshing and page 1 so the handler replaces the list, and
 * then requests the orders.
 */
package com.wellavan.lightapp.dms.fahuodanqueren;

import com.wellavan.lightapp.dailyreport.view.CustomListview;

/**
 * 下拉刷新
 */
class FhdRefreshListener implements CustomListview.OnRefreshListener {
    final DMSFHDOrderListActivity activity;
	FhdRefreshListener(DMSFHDOrderListActivity activity) {this.activity = activity;}
	
	@Override
	public void onRefresh() {
	    activity.showProgressDialog("");
	    activity.refreshing = true;
	    activity.queryParam.page = "1";
	    activity.requestOrders(activity.queryParam);
	}

}
