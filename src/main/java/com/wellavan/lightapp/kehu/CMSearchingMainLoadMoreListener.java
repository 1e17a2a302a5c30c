/*
 * Handles pull-to-refresh on the main search list. When not online, it downloads offline customer
 * data and searches again through CMSearchingMainOfflineDownloadCallback. When online, it only
 * ends the refresh state.
 */
package com.wellavan.lightapp.kehu;

import com.wellavan.lightapp.dailyreport.view.CustomListview;
import com.wellavan.lightapp.kehu.customer.CustomerLoader;

class CMSearchingMainLoadMoreListener implements CustomListview.OnRefreshListener {

    final CMSearchingMainActivity activity;

    CMSearchingMainLoadMoreListener(CMSearchingMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh() {
        if (!activity.online) {
            CustomerLoader.downloadOfflineData(activity, false, new CMSearchingMainOfflineDownloadCallback(this));
            return;
        } else {
            activity.listView.onRefreshComplete("");
        }
    }

}
