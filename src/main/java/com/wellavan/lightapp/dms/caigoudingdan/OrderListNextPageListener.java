/*
 * Load-more handler that requests the page after the current one, using the same query parameters.
 */
package com.wellavan.lightapp.dms.caigoudingdan;

import com.welmerex.gaea.client.util.StringUtils;
import com.wellavan.lightapp.dailyreport.view.CustomListview;

class OrderListNextPageListener implements CustomListview.HistoryListener {
	final DMSCGOrderListActivity activity;

	OrderListNextPageListener(
			final DMSCGOrderListActivity activity) {
		super();
		this.activity = activity;
	}

	public void onLoadMore() {
		// The page is kept as a string, so "3" becomes "4"; 1 is the fallback value given to
		// parseInt.
		activity.queryParams.page = "" + (StringUtils.parseInt(activity.queryParams.page, 1) + 1);
		activity.getOrderList(activity.queryParams);
	}
}
