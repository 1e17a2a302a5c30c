package com.wellavan.lightapp.dms.order;

import android.view.View;

/**
 * Reloads the order list with the current query parameters as they stand.
 */
class OrderListSearchClickListener implements View.OnClickListener {
    final DMSOrderListActivity listActivity;

    OrderListSearchClickListener(DMSOrderListActivity activity) {
        listActivity = activity;
    }

    public void onClick(View view) {
        this.listActivity.loadOrders(this.listActivity.queryParams);
    }
}
