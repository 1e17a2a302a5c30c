package com.wellavan.lightapp.salesJP;

import com.wellavan.lightapp.dailyreport.view.CustomListview;

/**
 * Pull-to-refresh reloads the list from page one.
 */
class SalesListLoadMoreListener implements CustomListview.OnRefreshListener {

    final SalesListActivityJP activity;

    SalesListLoadMoreListener(SalesListActivityJP activityJP) {
        this.activity = activityJP;
    }

    @Override
    public void onRefresh() {
        activity.refresh();
    }
}
