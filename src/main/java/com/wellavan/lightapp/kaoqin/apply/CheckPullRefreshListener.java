package com.wellavan.lightapp.kaoqin.apply;

import com.wellavan.lightapp.dailyreport.view.CustomListview;

/**
 * Pull-to-refresh reloads the approval list from the newest entry, dropping any loaded pages.
 */
class CheckPullRefreshListener implements CustomListview.OnRefreshListener {
    final KaoqinCheckFragment fragment;
    
    CheckPullRefreshListener(KaoqinCheckFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPullRefresh() {
        this.fragment.refreshFromStart();
    }
    


}
