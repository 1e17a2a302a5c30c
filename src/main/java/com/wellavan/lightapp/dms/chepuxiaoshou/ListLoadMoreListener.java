/*
 * Asks for the next page of orders when the list wants more. needRefresh is left unchanged, so the
 * response handler adds the new orders to the end of the list.
 */
package com.wellavan.lightapp.dms.chepuxiaoshou;

import com.welmerex.gaea.client.util.StringUtils;
import com.wellavan.lightapp.dailyreport.view.CustomListview;

class ListLoadMoreListener implements CustomListview.HistoryListener {
    final DMSCPListActivity activity;

    ListLoadMoreListener(DMSCPListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoadMore() {
        // The page is kept as a string and is parsed and increased here, so "3" becomes "4".
        this.activity.searchParams.page = "" + (StringUtils.parseInt(this.activity.searchParams.page, 1) + 1);
        this.activity.loadOrders(this.activity.searchParams);
    }
}
