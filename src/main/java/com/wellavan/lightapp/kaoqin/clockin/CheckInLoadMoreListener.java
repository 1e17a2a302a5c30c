/*
 * Load-more callback for the check-in list: clears refreshing so CheckInHandler appends the reply,
 * then requests the page pageIndex already holds.
 */
package com.wellavan.lightapp.kaoqin.clockin;

import com.wellavan.lightapp.dailyreport.view.CustomListview;

class CheckInLoadMoreListener implements CustomListview.HistoryListener {

    final CheckInFragment fragment;
    CheckInLoadMoreListener(CheckInFragment fragment) {
        this.fragment = fragment;
    }

    @Override // com.wellavan.lightapp.dailyreport.view.CustomListview.HistoryListener
    public void onHistory() {
        fragment.refreshing = false;
        fragment.requestData();
    }
}
