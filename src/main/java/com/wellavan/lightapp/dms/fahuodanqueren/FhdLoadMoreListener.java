/*
 * Load-more raises queryParam.page by one and requests that page, leaving refreshing unchanged so
 * the handler appends the rows.
 */
package com.wellavan.lightapp.dms.fahuodanqueren;

import com.welmerex.gaea.client.util.StringUtils;
import com.wellavan.lightapp.dailyreport.view.CustomListview;

/**
 * 加载更多
 */
class FhdLoadMoreListener implements CustomListview.HistoryListener {
    final DMSFHDOrderListActivity activity;
	FhdLoadMoreListener(DMSFHDOrderListActivity activity) {this.activity = activity;}
	
	@Override
	public void onHistory() {
	    // An unparseable page counts as 1, so the next page becomes "2".
	    activity.queryParam.page = (StringUtils.parseInt(activity.queryParam.page, 1) + 1) + "";
	    activity.requestOrders(activity.queryParam);
	}

}
