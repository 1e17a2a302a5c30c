/*
 * Load-more callback from CustomListview that asks the news page fragment to fetch its next batch
 * of data.
 */
package com.wellavan.lightapp.dailyreport.view;

//加载更多
class ListLoadMoreListener implements CustomListview.OnLoadMoreListener {
    final DailyNewsPageHandler owner;
    ListLoadMoreListener(DailyNewsPageHandler owner) {
        this.owner = owner;
    }

    public void onLoadMore() {
        owner.fragment.loadMoreData();
    }
}
