package com.wellavan.lightapp.chexiao;

import com.wellavan.lightapp.dailyreport.view.CustomListview;

/**
 * Pull or load-more on the delivery list reloads data.
 */
class ListLoadMoreListener implements CustomListview.OnRefreshListener {
    final CXPeiSongListActivity activity;
    
    ListLoadMoreListener(CXPeiSongListActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onRefresh() {
        activity.loadData();
    }
}
