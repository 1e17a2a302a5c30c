/*
 * Reloads from the start: sets firstPage so the handler replaces items, resets pageIndex to 0 and
 * calls loadData.
 */
package com.wellavan.lightapp.deptmanager;

import com.wellavan.lightapp.dailyreport.view.CustomListview;

class PositionListRefreshListener implements CustomListview.OnRefreshListener {
    final PositionListActivity activity;

    PositionListRefreshListener(PositionListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh() {
        activity.firstPage = true;
        activity.pageIndex = 0;
        activity.loadData();
    }
}
