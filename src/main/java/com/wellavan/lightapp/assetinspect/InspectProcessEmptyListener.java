/*
 * Serves as the history listener for the process list; its onLoadHistory body is empty, so history
 * requests load nothing.
 */
package com.wellavan.lightapp.assetinspect;

import com.wellavan.lightapp.dailyreport.view.CustomListview;

class InspectProcessEmptyListener implements CustomListview.HistoryListener {

    final InspectProcessActivity activity;

    InspectProcessEmptyListener(InspectProcessActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoadHistory() {
    }

}
