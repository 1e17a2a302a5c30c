/*
 * Requests the next page when the list asks for more, by advancing pageIndex and loading with the
 * current query parameters; DBDListHandler rolls the index back if that page fails.
 */
package com.wellavan.lightapp.diaobodan;

import com.wellavan.lightapp.dailyreport.view.CustomListview.HistoryListener;

class DBDListLoadMoreListener implements HistoryListener {
    private final DBDListActivity activity;

    DBDListLoadMoreListener(DBDListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoadHistory() {
        activity.pageIndex++;
        activity.loadList(activity.queryParams);
    }
}
