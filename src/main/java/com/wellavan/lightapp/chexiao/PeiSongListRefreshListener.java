/*
 * Pull-to-refresh callback for the custom list view that reloads the list activity's data through
 * loadData() each time it fires.
 */
package com.wellavan.lightapp.chexiao;

import com.wellavan.lightapp.dailyreport.view.CustomListview;

class PeiSongListRefreshListener implements CustomListview.OnRefreshListener {
    final CXPeiSongListActivity activity;
    
    PeiSongListRefreshListener(CXPeiSongListActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onRefresh() {
        activity.loadData();
    }
}
