/*
 * Pull-to-refresh resets the query to page "1" before reloading, so the list restarts from its
 * first page instead of continuing the load-more count.
 */
package com.wellavan.lightapp.dinghuohui;

import com.wellavan.lightapp.dailyreport.view.CustomListview;

class ListRefreshListener implements CustomListview.OnRefreshListener {
    final DingHuoHuiListActivity activity;
    ListRefreshListener(DingHuoHuiListActivity activity){
        this.activity = activity;
    }

    @Override
    public void onRefresh() {
        activity.query.page = "1";
        activity.refreshOrders();
    }
}
