/*
 * Moves to the next page and loads it with the same queryParams. The list handler appends it, or
 * steps pageIndex back if it fails.
 */
package com.wellavan.lightapp.chexiao;

import com.wellavan.lightapp.dailyreport.view.CustomListview;

class PanDianListLoadMoreListener implements CustomListview.HistoryListener {

    final CheLiangPanDianListActy activity;
    PanDianListLoadMoreListener(CheLiangPanDianListActy aty){
        activity=aty;
    }
    @Override
    public void onLoadMore() {
        activity.pageIndex ++;
        activity.loadRecords(activity.queryParams);
    }
}
