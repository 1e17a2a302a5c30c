package com.wellavan.lightapp.dailyreport.view;

//下拉刷新
class ListRefreshListener implements CustomListview.OnRefreshListener {
    final DailyReportHandler2 owner;
    ListRefreshListener(DailyReportHandler2 owner) {
        this.owner = owner;
    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh reloads the data through the owning view.
        owner.fragment.syncData();
    }
}
