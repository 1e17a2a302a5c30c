/*
 * Connects the list's history callback, which fires when the user scrolls for older entries, to
 * loading the next page of orders.
 */
package com.wellavan.lightapp.order;

import com.wellavan.lightapp.dailyreport.view.CustomListview;

class OrderListRefreshListener implements CustomListview.HistoryListener {
    final OrderListActivity activity;

    OrderListRefreshListener(final OrderListActivity orderListActivity) {
        this.activity = orderListActivity;
    }

    @Override
    public void onLoadHistory() {
        this.activity.loadMoreOrders();
    }
}
