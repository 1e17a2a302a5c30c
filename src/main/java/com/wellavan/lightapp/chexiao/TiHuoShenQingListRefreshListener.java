/*
 * Sets pageNo back to 1 before loadRecords, so a refresh on TiHuoShenQingListActy always starts
 * again from the first page.
 */
package com.wellavan.lightapp.chexiao;

import com.wellavan.lightapp.dailyreport.view.CustomListview;

class TiHuoShenQingListRefreshListener implements CustomListview.OnRefreshListener {

    private final TiHuoShenQingListActy activity;

    TiHuoShenQingListRefreshListener(TiHuoShenQingListActy acty){
        this.activity = acty;
    }

    @Override
    public void onRefresh() {
        activity.pageNo = 1;
        activity.loadRecords();
    }

}
