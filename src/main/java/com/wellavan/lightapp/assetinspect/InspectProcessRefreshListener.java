/*
 * Pull-to-refresh on the process list loads nothing: onRefresh marks the refresh complete at once
 * with an empty text.
 */
package com.wellavan.lightapp.assetinspect;

import com.wellavan.lightapp.dailyreport.view.CustomListview;

class InspectProcessRefreshListener implements CustomListview.OnRefreshListener {

    final InspectProcessActivity activity;

    InspectProcessRefreshListener(InspectProcessActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh() {
        activity.listView.onRefreshComplete("");

    }

}
