/*
 * Moves to the next page on TiHuoShenQingListActy, raising pageNo before loadRecords so that the
 * request asks for the new page.
 */
package com.wellavan.lightapp.chexiao;

import com.wellavan.lightapp.dailyreport.view.CustomListview;

class TiHuoShenQingListLoadMoreListener implements CustomListview.HistoryListener {

    private final TiHuoShenQingListActy activity;

    TiHuoShenQingListLoadMoreListener(TiHuoShenQingListActy acty){
        this.activity = acty;
    }

    @Override
    public void onLoadMore() {
        activity.pageNo++;
        activity.loadRecords();
    }
}
