/*
 * Restarts from page 1 on pull-to-refresh. The load is marked as a refresh, so the handler
 * replaces checkList instead of appending, and the current queryParams filters are kept.
 */
package com.wellavan.lightapp.terminalcheck;

import com.wellavan.lightapp.dailyreport.view.CustomListview;

class TerminalCheckRefreshListener implements CustomListview.OnRefreshListener {
    final TerminalCheckActivity activity;


    TerminalCheckRefreshListener(TerminalCheckActivity activity) {
        this.activity = activity;
    }


    @Override
    public void onRefresh() {
        activity.isRefresh = true;
        activity.pageNo = 1;
        activity.loadData();
    }


}
