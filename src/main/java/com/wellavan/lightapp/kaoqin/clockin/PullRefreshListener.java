/*
 * Connects pull-to-refresh on the clock-in list to DakaListFragment.loadNewer, which requests
 * records newer than the first one shown.
 */
package com.wellavan.lightapp.kaoqin.clockin;

import com.wellavan.lightapp.dailyreport.view.CustomListview;

class PullRefreshListener implements CustomListview.OnRefreshListener {
    final DakaListFragment fragment;

    PullRefreshListener(DakaListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh() {
        fragment.loadNewer();
    }
}
