/*
 * On pull-to-refresh, sets the activity back to page 1 before reloading, so the response handler
 * clears the list and fills it afresh instead of appending.
 */
package com.wellavan.lightapp.chexiao;

import com.wellavan.lightapp.dailyreport.view.CustomListview;

/**
 * Resets the page to 1 and reloads on pull-to-refresh.
 */
class ListRefreshListener implements CustomListview.OnRefreshListener {
    final XiaoShouDanListActy activity;

    ListRefreshListener(XiaoShouDanListActy activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh() {
        activity.pageNo = 1;
        activity.reloadData();
    }
}
