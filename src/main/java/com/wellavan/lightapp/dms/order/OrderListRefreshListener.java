/*
 * Pull-to-refresh handler for the order list. It shows a progress dialog, marks the list to be
 * replaced and reloads from page 1 with the current query parameters.
 */
package com.wellavan.lightapp.dms.order;

import com.wellavan.lightapp.dailyreport.view.CustomListview;

class OrderListRefreshListener implements CustomListview.OnRefreshListener {
    final DMSOrderListActivity listActivity;

    OrderListRefreshListener(DMSOrderListActivity activity) {
        listActivity = activity;
    }

    @Override
    public void onRefresh() {
        this.listActivity.showProgressDialog("");
        this.listActivity.needRefresh = true;
        // page is a string, and resetting it to "1" drops any later page already loaded.
        this.listActivity.queryParams.page = "1";
        this.listActivity.loadOrders(this.listActivity.queryParams);
    }
}
