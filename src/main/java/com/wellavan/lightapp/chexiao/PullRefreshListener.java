/*
 * Pull-to-refresh handler for DuiFuHuoWuListActivity. pageIndex goes back to 1, so
 * ListResultHandler replaces the items instead of appending.
 */
package com.wellavan.lightapp.chexiao;

import com.wellavan.lightapp.dailyreport.view.CustomListview;

class PullRefreshListener implements CustomListview.OnRefreshListener{

    final DuiFuHuoWuListActivity activity;

    PullRefreshListener(DuiFuHuoWuListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh() {
        activity.pageIndex = 1;
        activity.loadList();
    }
}
