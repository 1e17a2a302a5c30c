/*
 * Advances curPage and reloads. The list handler then sees a page above 1 and appends the results
 * to feeList.
 */
package com.wellavan.lightapp.chexiao;

import com.wellavan.lightapp.dailyreport.view.CustomListview;

class DuiFuFeiYongListLoadMoreListener implements CustomListview.HistoryListener {

    final DuiFuFeiYongListActivity activity;
    DuiFuFeiYongListLoadMoreListener(DuiFuFeiYongListActivity aty){
        activity=aty;
    }
    @Override
    public void onLoadMore() {
        activity.curPage ++;
        activity.loadData();
    }
}
