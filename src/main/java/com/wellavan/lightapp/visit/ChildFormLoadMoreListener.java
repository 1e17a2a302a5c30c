/*
 * Passes the list's load-more event straight to ChildFormSelectActivity.requestData and keeps no
 * page counter itself, so the activity decides what to fetch next.
 */
package com.wellavan.lightapp.visit;

import com.wellavan.lightapp.dailyreport.view.CustomListview;

class ChildFormLoadMoreListener implements CustomListview.HistoryListener {
    final ChildFormSelectActivity activity;

    ChildFormLoadMoreListener(ChildFormSelectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoadMore() {
        activity.requestData();
    }
}
