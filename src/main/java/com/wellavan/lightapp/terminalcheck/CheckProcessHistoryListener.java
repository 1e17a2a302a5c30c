/*
 * Answers the list's history callback with no action. The template screen turns load-more off in
 * initViews.
 */
package com.wellavan.lightapp.terminalcheck;

import com.wellavan.lightapp.dailyreport.view.CustomListview;

class CheckProcessHistoryListener implements CustomListview.HistoryListener {
    final CheckProcessActivity activity;

    CheckProcessHistoryListener(CheckProcessActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onHistory() {

    }
}
