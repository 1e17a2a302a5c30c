/*
 * Forwards the custom list view's pull-to-refresh callback to the sales list activity's refresh
 * method, which SalesListClickListener also calls.
 */
package com.wellavan.lightapp.salesJP;

import com.wellavan.lightapp.dailyreport.view.CustomListview;

class SalesListRefreshListener implements CustomListview.OnRefreshListener {

    final SalesListActivityJP activity;

    SalesListRefreshListener(SalesListActivityJP activityJP) {
        this.activity = activityJP;
    }

    @Override
    public void onRefresh() {
        activity.refresh();
    }
}
