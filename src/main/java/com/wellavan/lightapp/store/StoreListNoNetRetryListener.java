/*
 * Makes the no-network view's reload button reload the first page of store records through
 * refreshList.
 */
package com.wellavan.lightapp.store;

import android.view.View;

class StoreListNoNetRetryListener implements View.OnClickListener
{

    final StoreListActivity activity;

    StoreListNoNetRetryListener(StoreListActivity storelistactivity)
    {
        activity = storelistactivity;
    }

    @Override
    public void onClick(View v)
    {
        activity.refreshList();
    }
}
