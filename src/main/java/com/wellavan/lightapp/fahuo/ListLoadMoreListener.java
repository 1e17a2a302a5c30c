/*
 * When the custom list view asks for history, asks the activity to load more of the list with its
 * current search parameters, leaving pageIndex as it is.
 */
package com.wellavan.lightapp.fahuo;

import com.wellavan.lightapp.dailyreport.view.CustomListview;

class ListLoadMoreListener implements CustomListview.HistoryListener {

    final FaHuoDanListActivity activity;

    ListLoadMoreListener(FaHuoDanListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoadHistory() {
        activity.loadList(activity.searchParams);
    }
}
