/*
 * Pull-to-refresh resets pageIndex to 1 and reloads with the current query parameters, so
 * DBDListHandler replaces the list instead of appending to it.
 */
package com.wellavan.lightapp.diaobodan;

import com.wellavan.lightapp.dailyreport.view.CustomListview.OnRefreshListener;

class DBDListRefreshListener implements OnRefreshListener {
    private final DBDListActivity activity;

    DBDListRefreshListener(DBDListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh() {
        activity.pageIndex = 1;
        activity.loadList(activity.queryParams);
    }
}
