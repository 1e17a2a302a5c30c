/*
 * Pull-to-refresh callback from CustomListview that makes the news page fragment resync its data.
 */
package com.wellavan.lightapp.dailyreport.view;

//下拉刷新
class ListRefreshListener implements CustomListview.OnRefreshListener {
    final DailyNewsPageHandler owner;
    ListRefreshListener(DailyNewsPageHandler owner) {
        this.owner = owner;
    }

    @Override
    public void onRefresh() {
        owner.fragment.syncData();
    }
}
