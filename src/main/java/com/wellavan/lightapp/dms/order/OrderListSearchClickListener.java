package com.wellavan.lightapp.dms.order;

import android.view.View;

/**
 * Reloads the order list with the current query parameters from page 1, replacing the list.
 */
class OrderListSearchClickListener implements View.OnClickListener {
    final DMSOrderListActivity listActivity;

    OrderListSearchClickListener(DMSOrderListActivity activity) {
        listActivity = activity;
    }

    public void onClick(View view) {
        this.listActivity.needRefresh = true;
        this.listActivity.queryParams.page = "1";
        this.listActivity.loadOrders(this.listActivity.queryParams);
    }
}
