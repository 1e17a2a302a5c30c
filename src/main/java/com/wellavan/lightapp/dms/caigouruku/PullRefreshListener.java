/*
 * Restarts the list from page "1" on pull-to-refresh; setting refreshing makes the reply handler
 * replace the list and end the refresh.
 */
package com.wellavan.lightapp.dms.caigouruku;

import com.wellavan.lightapp.dailyreport.view.CustomListview;

class PullRefreshListener implements CustomListview.OnRefreshListener {
    
    final DMSCGRKOrderListActivity activity;

    PullRefreshListener(DMSCGRKOrderListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh() {
        activity.showProgressDialog("");
        activity.refreshing = true;
        activity.query.remark = "1";
        activity.requestOrders(activity.query);
    }
}
