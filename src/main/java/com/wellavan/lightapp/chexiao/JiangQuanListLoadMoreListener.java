/*
 * Moves to the next page and requests it, and JiangQuanListHandler then appends that page because
 * pageNo is above 1.
 */
package com.wellavan.lightapp.chexiao;

import com.wellavan.lightapp.dailyreport.view.CustomListview;

class JiangQuanListLoadMoreListener implements CustomListview.HistoryListener {

    private final JiangQuanDuiHuanListActy activity;

    JiangQuanListLoadMoreListener(JiangQuanDuiHuanListActy acty){
        this.activity = acty;
    }

    @Override
    public void onLoadMore() {
        activity.pageNo++;
        activity.loadRecords();
    }
}
