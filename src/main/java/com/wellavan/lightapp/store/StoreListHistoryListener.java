/*
 * Forwards the list view's history callback to StoreListActivity.loadMore, which asks for the
 * records after the last one shown.
 */
package com.wellavan.lightapp.store;

import com.wellavan.lightapp.dailyreport.view.CustomListview;

class StoreListHistoryListener implements CustomListview.HistoryListener
{

    final StoreListActivity activity;

    StoreListHistoryListener(StoreListActivity storelistactivity)
    {
        activity = storelistactivity;
    }

    @Override
    public void onLoadHistory()
    {
        activity.loadMore();
    }
}
