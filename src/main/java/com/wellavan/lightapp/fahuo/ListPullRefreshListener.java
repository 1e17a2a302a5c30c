/*
 * Handles pull-to-refresh on the delivery-note list by setting the activity's pageIndex back to 0
 * and then reloading with the current search parameters.
 */
package com.wellavan.lightapp.fahuo;

import com.wellavan.lightapp.dailyreport.view.CustomListview;

class ListPullRefreshListener implements CustomListview.OnRefreshListener {

    final FaHuoDanListActivity activity;

    ListPullRefreshListener(FaHuoDanListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh() {
        activity.pageIndex = 0;
        activity.loadList(activity.searchParams);
    }
}
