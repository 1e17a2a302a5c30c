/*
 * Pull-to-refresh callback from CustomListview that makes the news page fragment sync its data
 * again.
 */
package com.wellavan.lightapp.dailyreport.view;

//下拉刷新
class ReportListRefreshListener implements CustomListview.OnRefreshListener {
    final DailyNewsPageHandler owner;

    ReportListRefreshListener(DailyNewsPageHandler owner) {
        this.owner = owner;
    }

    @Override
    public void onRefresh() {
        owner.fragment.syncData();
    }
}
