/*
 * Forwards the list view's pull-refresh callback to StoreListActivity.refreshList, which resets
 * paging and reloads the first page.
 */
package com.wellavan.lightapp.store;

import com.wellavan.lightapp.dailyreport.view.CustomListview;

class StoreListRefreshListener implements CustomListview.OnRefreshListener
{

    final StoreListActivity activity;

    StoreListRefreshListener(StoreListActivity storelistactivity)
    {
        activity = storelistactivity;
    }

    @Override
    public void onRefresh()
    {
        activity.refreshList();
    }
}
