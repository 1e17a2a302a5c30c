/*
 * Load-more handler for HuiKuShenQingListActy. It advances pageNo by one before calling
 * loadRecords, so the request asks for the next page.
 */
package com.wellavan.lightapp.chexiao;

import com.wellavan.lightapp.dailyreport.view.CustomListview;

/**
 * 加载更多历史数据
 *
 */
class HuiKuListLoadMoreListener implements CustomListview.HistoryListener {

    final HuiKuShenQingListActy activity;

    HuiKuListLoadMoreListener(HuiKuShenQingListActy activity) {
        this.activity = activity;
    }

    @Override
    public void onLoadMore() {
        activity.pageNo++;
        activity.loadRecords();
    }


}
