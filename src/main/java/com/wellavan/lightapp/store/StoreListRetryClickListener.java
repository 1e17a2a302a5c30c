/*
 * Click handler for the store list's retry view. Every tap reloads the list from its first page.
 */
package com.wellavan.lightapp.store;

import android.view.View;

class StoreListRetryClickListener implements View.OnClickListener {

    final StoreListActivity activity;

    StoreListRetryClickListener(StoreListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View argView) {
        activity.loadFirstPage();
    }
}
