package com.wellavan.lightapp.dms.caigouruku;

import android.view.View;

/**
 * Re-runs the list request with the current query, keeping its filters and page.
 */
class QueryClickListener implements View.OnClickListener {
    
    final DMSCGRKOrderListActivity activity;

    QueryClickListener(DMSCGRKOrderListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.requestOrders(activity.query);
    }
}
