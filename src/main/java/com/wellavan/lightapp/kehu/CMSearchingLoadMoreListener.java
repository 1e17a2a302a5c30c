/*
 * Handles the list's pull-to-refresh for CMSearchingActivity. When the activity is not online, it
 * downloads offline customer data, and its callback reruns the search afterwards. When online, it
 * only ends the refresh state.
 */
package com.wellavan.lightapp.kehu;

import com.wellavan.lightapp.dailyreport.view.CustomListview;
import com.wellavan.lightapp.kehu.customer.CustomerLoader;

class CMSearchingLoadMoreListener implements CustomListview.OnRefreshListener {

    final CMSearchingActivity activity;

    CMSearchingLoadMoreListener(CMSearchingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh() {
        if (!activity.online) {
            CustomerLoader.downloadOfflineData(activity, false, new CMSearchingOfflineDownloadCallback(this));
            return;
        } else {
            activity.listView.onRefreshComplete("");
        }
    }

}
