/*
 * History callback for OrderProductHistoryActivity. It clears isRefresh before calling
 * loadHistory, the opposite of OrderProductHistoryLoadMoreListener.
 */
package com.wellavan.lightapp.order;

import com.wellavan.lightapp.dailyreport.view.CustomListview;

class OrderProductHistoryRefreshListener implements CustomListview.HistoryListener {
    final OrderProductHistoryActivity activity;

    OrderProductHistoryRefreshListener(final OrderProductHistoryActivity orderProductHistoryActivity) {
        this.activity = orderProductHistoryActivity;
    }

    @Override
    public void onLoadHistory() {
        // The flag is set to false first, so loadHistory starts with isRefresh already cleared.
        this.activity.isRefresh = false;
        this.activity.loadHistory(false);
    }
}
