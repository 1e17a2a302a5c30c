/*
 * Loads the next page when the list asks for more. It marks the load as an append and advances
 * pageNo before loadData, and the handler rolls pageNo back if that page fails.
 */
package com.wellavan.lightapp.terminalcheck;

import com.wellavan.lightapp.dailyreport.view.CustomListview;

class TerminalCheckHistoryListener implements CustomListview.HistoryListener {
    final TerminalCheckActivity activity;

    TerminalCheckHistoryListener(TerminalCheckActivity activity) {
        this.activity = activity;
    }


    @Override
    public void onHistory() {
        activity.isRefresh = false;
        activity.pageNo++;
        activity.loadData();
    }
}
