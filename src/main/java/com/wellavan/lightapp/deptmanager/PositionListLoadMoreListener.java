/*
 * Requests the next page: clears firstPage so results are appended, raises pageIndex and calls
 * loadData; the handler undoes the raise if the load fails.
 */
package com.wellavan.lightapp.deptmanager;

import com.wellavan.lightapp.dailyreport.view.CustomListview;

class PositionListLoadMoreListener implements CustomListview.HistoryListener {
    final PositionListActivity activity;

    PositionListLoadMoreListener(PositionListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoadMore() {
        activity.firstPage = false;
        activity.pageIndex ++;
        activity.loadData();
    }
}
