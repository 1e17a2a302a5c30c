/*
 * Reloads the templates on pull-to-refresh, passing false so no progress dialog is shown.
 * onDataLoaded ends the refresh.
 */
package com.wellavan.lightapp.terminalcheck;

import com.wellavan.lightapp.dailyreport.view.CustomListview;

class CheckProcessRefreshListener implements CustomListview.OnRefreshListener {
    final CheckProcessActivity activity;

    CheckProcessRefreshListener(CheckProcessActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh() {
        activity.loadData(false);
    }
}
