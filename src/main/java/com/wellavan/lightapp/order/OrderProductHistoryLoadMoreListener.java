/*
 * Pull-to-refresh for OrderProductHistoryActivity. It sets isRefresh to true and then reloads the
 * history.
 */
package com.wellavan.lightapp.order;

import com.wellavan.lightapp.dailyreport.view.CustomListview;

class OrderProductHistoryLoadMoreListener implements CustomListview.OnRefreshListener {
    final OrderProductHistoryActivity activity;

    OrderProductHistoryLoadMoreListener(final OrderProductHistoryActivity orderProductHistoryActivity) {
        this.activity = orderProductHistoryActivity;
    }

    @Override
    public void onRefresh() {
        // The flag is set before loadHistory is called, so the flag is already true when that load
        // starts.
        this.activity.isRefresh = true;
        this.activity.loadHistory(false);
    }
}
