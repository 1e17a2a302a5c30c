/*
 * Resets paging to the first page and reloads, so the handler clears the old rows and shows only
 * the new first page.
 */
package com.wellavan.lightapp.chexiao;

import com.wellavan.lightapp.dailyreport.view.CustomListview;

class JiangQuanListRefreshListener implements CustomListview.OnRefreshListener {

    private final JiangQuanDuiHuanListActy activity;

    JiangQuanListRefreshListener(JiangQuanDuiHuanListActy acty){
        this.activity = acty;
    }

    @Override
    public void onRefresh() {
        activity.pageNo = 1;
        activity.loadRecords();
    }

}
