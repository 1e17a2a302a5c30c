/*
 * Pull-to-refresh handler for HuiKuShenQingListActy. It resets pageNo to 1 before loadRecords, and
 * HuiKuListResultHandler treats page 1 as a replacement of the current items.
 */
package com.wellavan.lightapp.chexiao;

import com.wellavan.lightapp.dailyreport.view.CustomListview;

/**
 * 顶部刷新列表监听器，当用户在列表顶部再次下拉时触发
 *
 */
class HuiKuListRefreshListener implements CustomListview.OnRefreshListener {

    final HuiKuShenQingListActy activity;

    HuiKuListRefreshListener(HuiKuShenQingListActy activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh() {
        activity.pageNo = 1;
        activity.loadRecords();
    }
}
