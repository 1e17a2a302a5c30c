/*
 * Refresh callback from the custom list view that reloads CXPeiSongQueRenListActivity's data
 * through loadData() each time it fires.
 */
package com.wellavan.lightapp.chexiao;

import com.wellavan.lightapp.dailyreport.view.CustomListview;

class QueRenLoadMoreListener implements CustomListview.OnRefreshListener {
    final CXPeiSongQueRenListActivity activity;
    
    QueRenLoadMoreListener(CXPeiSongQueRenListActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onRefresh() {
        activity.loadData();
    }
}
