package com.wellavan.lightapp.dms.chepuxiaoshou;

import android.view.View;

/**
 * Runs the search with the current searchParams, keeping its page value as it is.
 */
class ListSearchClickListener implements View.OnClickListener {
    final DMSCPListActivity activity;

    ListSearchClickListener(DMSCPListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.loadOrders(this.activity.searchParams);
    }
}
