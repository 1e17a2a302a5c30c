/*
 * Pull-to-refresh on the order list reloads from scratch, dropping the time cursor.
 */
package com.wellavan.lightapp.syorder;

import com.wellavan.lightapp.dailyreport.view.CustomListview;

class PullRefreshListener implements CustomListview.OnRefreshListener {
    final SyOrderListActivity activity;

    PullRefreshListener(SyOrderListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh() {
        this.activity.loadOrders(true);
    }
}
