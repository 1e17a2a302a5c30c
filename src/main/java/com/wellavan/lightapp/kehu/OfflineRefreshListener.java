/*
 * Handles pull-to-refresh on the offline list: outside a route search, and while isLoading is
 * false, it reloads customers through CustomerLoader with loadCallback; otherwise it only resets
 * the list view.
 */
package com.wellavan.lightapp.kehu;

import com.wellavan.lightapp.dailyreport.view.CustomListview;
import com.wellavan.lightapp.kehu.customer.CustomerLoader;

/**
 * 离线：刷新客户侦听
 */
class OfflineRefreshListener implements CustomListview.OnRefreshListener {
	final OfflineCmSelectActivity activity;
	
	OfflineRefreshListener(OfflineCmSelectActivity activity) {
		this.activity = activity;
	}
	
    @Override
    public void onRefresh() {
        if (!activity.searchActive) {
            if (!activity.isLoading) {
                CustomerLoader.load(activity, false, activity.loadCallback);
            } else {
            	activity.listView.reset("");
            }

        } else {
        	activity.listView.reset("");
        }
    }
}
