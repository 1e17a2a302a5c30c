/*
 * Asks the order list for its next page when load more is triggered.
 */
package com.wellavan.lightapp.dms.order;

import com.welmerex.gaea.client.util.StringUtils;
import com.wellavan.lightapp.dailyreport.view.CustomListview;

/**
 * 订单列表加载更多事件监听
 */
class OrderListLoadMoreListener implements CustomListview.HistoryListener {
	final DMSOrderListActivity activity;

	OrderListLoadMoreListener(DMSOrderListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onLoadHistory() {
		// Page "1" becomes "2", and an unparsable page defaults to 1 and also becomes "2".
		// needRefresh is left alone, so the handler appends when it is false.
		activity.queryParams.page = ""+(StringUtils.parseInt(activity.queryParams.page, 1)+1);
		activity.loadOrders(activity.queryParams);
	}
}
