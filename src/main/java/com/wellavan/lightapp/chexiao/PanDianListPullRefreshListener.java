/*
 * Resets pageIndex to 1 and reloads with the current queryParams, so the list handler clears
 * records before adding the new page.
 */
package com.wellavan.lightapp.chexiao;

import com.wellavan.lightapp.dailyreport.view.CustomListview;

class PanDianListPullRefreshListener implements CustomListview.OnRefreshListener {

    final CheLiangPanDianListActy activity;
    PanDianListPullRefreshListener(CheLiangPanDianListActy aty){
        activity=aty;
    }
    @Override
    public void onRefresh() {
        activity.pageIndex = 1;
        activity.loadRecords(activity.queryParams);
    }
}
