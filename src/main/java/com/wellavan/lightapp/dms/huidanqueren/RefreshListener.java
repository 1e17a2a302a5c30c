/*
 * Reloads the order list from page 1 on pull-to-refresh, showing a progress dialog while waiting.
 */
package com.wellavan.lightapp.dms.huidanqueren;

import com.wellavan.lightapp.dailyreport.view.CustomListview;

class RefreshListener implements CustomListview.OnRefreshListener {
    final DMSHDOrderListActivity activity;

    RefreshListener(DMSHDOrderListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh() {
        this.activity.showProgressDialog("");
        // Tells ResultHandler to replace rather than append rows and to finish the refresh
        // gesture.
        this.activity.refreshFlag = true;
        this.activity.queryParams.page = "1";
        this.activity.loadOrders(this.activity.queryParams);
    }
}
