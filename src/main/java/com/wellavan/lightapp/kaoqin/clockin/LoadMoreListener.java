/*
 * Connects the list's load-more gesture to loadOlder, which requests rows before the last loaded
 * record and appends them.
 */
package com.wellavan.lightapp.kaoqin.clockin;

import com.wellavan.lightapp.dailyreport.view.CustomListview;

class LoadMoreListener implements CustomListview.HistoryListener {
    final ScheduleClockInListFragment fragment;

    LoadMoreListener(ScheduleClockInListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onLoadHistory() {
        fragment.loadOlder();
    }

}
