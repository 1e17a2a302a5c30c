/*
 * Forwards the custom list view's refresh gesture to DaibanrenwuActivity.refresh, the same call
 * the type filter uses.
 */
package com.wellavan.lightapp.im.activity;

import com.wellavan.lightapp.dailyreport.view.CustomListview;

class DaibanrenwuLoadListener implements CustomListview.OnRefreshListener {
    
    final DaibanrenwuActivity activity;
    
    DaibanrenwuLoadListener(DaibanrenwuActivity activity){
        this.activity = activity;
    }

    @Override
    public void onRefresh() {
        activity.refresh();

    }

}
