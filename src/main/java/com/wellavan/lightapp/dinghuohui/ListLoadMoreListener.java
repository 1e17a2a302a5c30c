/*
 * Loads the next page when the list asks for more, by bumping the query's page string and then
 * refreshing.
 */
package com.wellavan.lightapp.dinghuohui;

import com.welmerex.gaea.client.util.StringUtils;
import com.wellavan.lightapp.dailyreport.view.CustomListview;

class ListLoadMoreListener implements CustomListview.HistoryListener {
    final DingHuoHuiListActivity activity;
    ListLoadMoreListener(DingHuoHuiListActivity activity){
        this.activity = activity;
    }

    @Override
    public void onLoadMore() {
        // A page of "3" becomes "4". When toIntOrDefault falls back to 0, the next page requested
        // is "1".
        activity.query.page = String.valueOf(StringUtils.toIntOrDefault(activity.query.page, 0) + 1);
        activity.refreshOrders();
    }
}
