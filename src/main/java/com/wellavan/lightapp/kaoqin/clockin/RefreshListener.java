/*
 * Connects pull-to-refresh to loadNewer, which requests rows after the first loaded record and
 * then prepends them or replaces the list.
 */
package com.wellavan.lightapp.kaoqin.clockin;

import com.wellavan.lightapp.dailyreport.view.CustomListview;

class RefreshListener implements CustomListview.OnRefreshListener {
    final ScheduleClockInListFragment fragment;

    RefreshListener(ScheduleClockInListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh() {
        fragment.loadNewer();
    }

}
