/*
 * On pull-to-refresh, shows a progress dialog and reloads from page 1 with needRefresh set. The
 * response handler then clears the old orders and ends the refresh animation.
 */
package com.wellavan.lightapp.dms.chepuxiaoshou;

import com.wellavan.lightapp.dailyreport.view.CustomListview;

class ListPullRefreshListener implements CustomListview.OnRefreshListener {
    final DMSCPListActivity activity;

    ListPullRefreshListener(DMSCPListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh() {
        this.activity.showProgressDialog("");
        this.activity.needRefresh = true;
        this.activity.searchParams.page = "1";
        this.activity.loadOrders(this.activity.searchParams);
    }
}
