/*
 * Load-more callback from CustomListview that tells the news page fragment to load the next batch
 * of data.
 */
package com.wellavan.lightapp.dailyreport.view;

//加载更多
class ReportListLoadMoreListener implements CustomListview.OnLoadMoreListener {
    final DailyNewsPageHandler owner;

    ReportListLoadMoreListener(DailyNewsPageHandler owner) {
        this.owner = owner;
    }

    @Override
    public void onLoadMore() {
        owner.fragment.loadMoreData();
    }
}
