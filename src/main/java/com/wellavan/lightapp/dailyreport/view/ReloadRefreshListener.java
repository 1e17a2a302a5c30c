/*
 * On pull-to-refresh, requests page "1" from the first item's publish time. The handler puts the
 * result at the top when the response's userId is "1".
 */
package com.wellavan.lightapp.dailyreport.view;

class ReloadRefreshListener implements CustomListview.OnRefreshListener {

    final DailyNewsFragment fragment;

    ReloadRefreshListener(DailyNewsFragment owner) {
        this.fragment = owner;
    }

    @Override
    public void onRefresh() {
        fragment.requestReports(fragment.firstItemId, "1", fragment.channelType);
    }
}
