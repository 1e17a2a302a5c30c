/*
 * Reloads the order list when its view is clicked, using the same loadOrders(true) call as
 * pull-to-refresh.
 */
package com.wellavan.lightapp.order;

import android.view.View;

class OrderListRefreshClickListener implements View.OnClickListener {
    final OrderListActivity activity;

    OrderListRefreshClickListener(final OrderListActivity orderListActivity) {
        this.activity = orderListActivity;
    }

    @Override
    public void onClick(final View view) {
        this.activity.loadOrders(true);
    }
}
