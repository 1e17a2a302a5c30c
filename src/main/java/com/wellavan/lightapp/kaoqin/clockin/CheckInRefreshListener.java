/*
 * Pull-to-refresh callback for the check-in list: resets to page 1 and sets refreshing so
 * CheckInHandler replaces the items, then starts the request.
 */
package com.wellavan.lightapp.kaoqin.clockin;

import com.wellavan.lightapp.dailyreport.view.CustomListview;

class CheckInRefreshListener implements CustomListview.OnRefreshListener {

    final CheckInFragment fragment;
    CheckInRefreshListener(CheckInFragment fragment) {
        this.fragment = fragment;
    }

    @Override // com.wellavan.lightapp.dailyreport.view.CustomListview.OnRefreshListener
    public void onRefresh() {
        fragment.pageIndex = 1;
        fragment.refreshing = true;
        fragment.requestData();
    }
}
