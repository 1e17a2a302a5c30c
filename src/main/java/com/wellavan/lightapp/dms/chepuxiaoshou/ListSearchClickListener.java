package com.wellavan.lightapp.dms.chepuxiaoshou;

import android.view.View;

/**
 * Runs the search with the current searchParams from page 1, replacing the list.
 */
class ListSearchClickListener implements View.OnClickListener {
    final DMSCPListActivity activity;

    ListSearchClickListener(DMSCPListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.needRefresh = true;
        this.activity.searchParams.page = "1";
        this.activity.loadOrders(this.activity.searchParams);
    }
}
