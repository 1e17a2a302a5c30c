/*
 * Click handler that asks the sales list activity to refresh, the same call the pull-to-refresh
 * listener makes.
 */
package com.wellavan.lightapp.salesJP;

import android.view.View;

class SalesListClickListener implements View.OnClickListener {

    final SalesListActivityJP activity;

    SalesListClickListener(SalesListActivityJP activityJP) {
        this.activity = activityJP;
    }

    @Override
    public void onClick(View v) {
        activity.refresh();
    }
}
