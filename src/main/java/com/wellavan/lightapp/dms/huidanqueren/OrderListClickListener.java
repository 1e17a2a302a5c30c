package com.wellavan.lightapp.dms.huidanqueren;

import android.view.View;

class OrderListClickListener implements View.OnClickListener {
	final DMSHDOrderListActivity activity;
	OrderListClickListener(DMSHDOrderListActivity a){
		this.activity = a;
	}
	@Override
	public void onClick(View v) {
		// Reload retries with the current filters from page 1, replacing the list.
		activity.refreshFlag = true;
		activity.queryParams.page = "1";
		activity.loadOrders(activity.queryParams);
	}

}
