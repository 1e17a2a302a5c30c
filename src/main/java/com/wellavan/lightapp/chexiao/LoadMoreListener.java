/*
 * Load-more handler for DuiFuHuoWuListActivity. It increments pageIndex before loadList, and
 * ListResultHandler steps the index back when that page fails.
 */
package com.wellavan.lightapp.chexiao;

import com.wellavan.lightapp.dailyreport.view.CustomListview;

class LoadMoreListener implements CustomListview.HistoryListener{

    final DuiFuHuoWuListActivity activity;

    LoadMoreListener(DuiFuHuoWuListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoadMore() {

        activity.pageIndex++;
        activity.loadList();
    }
}
