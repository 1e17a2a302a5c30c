/*
 * Retry click that repeats the order list request with the current query parameters, keeping the
 * current page rather than resetting it.
 */
package com.wellavan.lightapp.dms.caigoudingdan;

import android.view.View;

class OrderListRefreshClickListener implements View.OnClickListener {
	final DMSCGOrderListActivity activity;

	OrderListRefreshClickListener(
			final DMSCGOrderListActivity activity) {
		super();
		this.activity = activity;
	}

	public void onClick(View v) {
		activity.getOrderList(activity.queryParams);
	}
}
