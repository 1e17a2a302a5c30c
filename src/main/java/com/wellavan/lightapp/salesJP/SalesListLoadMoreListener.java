/*
 * Forwards the custom list view's load-more callback straight to the sales list activity's
 * loadMore method.
 */
package com.wellavan.lightapp.salesJP;

import com.wellavan.lightapp.dailyreport.view.CustomListview;

class SalesListLoadMoreListener implements CustomListview.HistoryListener {

    final SalesListActivityJP activity;

    SalesListLoadMoreListener(SalesListActivityJP activityJP) {
        this.activity = activityJP;
    }

    @Override
    public void onLoadMore() {
        activity.loadMore();
    }
}
