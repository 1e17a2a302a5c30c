/*
 * Connects the list view's load-more callback to fetching older orders.
 */
package com.wellavan.lightapp.syorder;

import com.wellavan.lightapp.dailyreport.view.CustomListview;

class LoadMoreListener implements CustomListview.HistoryListener {
    final SyOrderListActivity activity;

    LoadMoreListener(SyOrderListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void loadMore() {
        this.activity.loadMoreOrders();
    }
}
