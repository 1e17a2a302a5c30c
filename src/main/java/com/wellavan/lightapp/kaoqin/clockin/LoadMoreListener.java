package com.wellavan.lightapp.kaoqin.clockin;

import com.wellavan.lightapp.dailyreport.view.CustomListview;

/**
 * Loading history fetches older records.
 */
class LoadMoreListener implements CustomListview.HistoryListener {
    final ClockInListFragment2 fragment;

    LoadMoreListener(ClockInListFragment2 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onLoadHistory() {
        fragment.loadOlder();
    }

}
