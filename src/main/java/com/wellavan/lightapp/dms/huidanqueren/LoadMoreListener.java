/*
 * Requests the next page of orders when the list asks for more rows, reusing the activity's shared
 * query parameters.
 */
package com.wellavan.lightapp.dms.huidanqueren;

import com.welmerex.gaea.client.util.StringUtils;
import com.wellavan.lightapp.dailyreport.view.CustomListview;

class LoadMoreListener implements CustomListview.HistoryListener {
    final DMSHDOrderListActivity activity;

    LoadMoreListener(DMSHDOrderListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoadMore() {
        // An unparsable page counts as 1, so the request after it asks for page 2.
        this.activity.queryParams.page = "" + (StringUtils.parseIntOrDefault(this.activity.queryParams.page, 1) + 1);
        this.activity.loadOrders(this.activity.queryParams);
    }
}
