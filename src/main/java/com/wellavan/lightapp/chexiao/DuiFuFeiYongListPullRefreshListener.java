/*
 * Resets curPage to 1 and reloads, so the list handler replaces feeList instead of appending to
 * it.
 */
package com.wellavan.lightapp.chexiao;

import com.wellavan.lightapp.dailyreport.view.CustomListview;

class DuiFuFeiYongListPullRefreshListener implements CustomListview.OnRefreshListener {

    final DuiFuFeiYongListActivity activity;
    DuiFuFeiYongListPullRefreshListener(DuiFuFeiYongListActivity aty){
        activity=aty;
    }
    @Override
    public void onRefresh() {
        activity.curPage = 1;
        activity.loadData();
    }
}
