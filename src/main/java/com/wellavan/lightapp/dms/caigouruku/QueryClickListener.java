package com.wellavan.lightapp.dms.caigouruku;

import android.view.View;

/**
 * Re-runs the list request with the current query's filters from page "1", replacing the list.
 */
class QueryClickListener implements View.OnClickListener {
    
    final DMSCGRKOrderListActivity activity;

    QueryClickListener(DMSCGRKOrderListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.refreshing = true;
        activity.query.remark = "1";
        activity.requestOrders(activity.query);
    }
}
