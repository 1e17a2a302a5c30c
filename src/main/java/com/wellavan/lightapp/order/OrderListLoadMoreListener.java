/*
 * Connects the list's pull-to-refresh callback to a full reload of the orders.
 */
package com.wellavan.lightapp.order;

import com.wellavan.lightapp.dailyreport.view.CustomListview;

class OrderListLoadMoreListener implements CustomListview.OnRefreshListener {
    final OrderListActivity activity;

    OrderListLoadMoreListener(final OrderListActivity orderListActivity) {
        this.activity = orderListActivity;
    }

    @Override
    public void onRefresh() {
        // Calls the same reload as OrderListRefreshClickListener.
        this.activity.loadOrders(true);
    }
}
