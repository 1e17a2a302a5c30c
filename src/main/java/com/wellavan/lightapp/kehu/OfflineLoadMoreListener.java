/*
 * Loads the next page when the list asks for more, clearing isLoading first so the result handler
 * appends that page; while a route search is active it only ends the list's loading state.
 */
package com.wellavan.lightapp.kehu;

import com.wellavan.lightapp.dailyreport.view.CustomListview;

/**
 * 离线：加载其他页
 */
class OfflineLoadMoreListener implements CustomListview.HistoryListener {
	final OfflineCmSelectActivity activity;
	
	OfflineLoadMoreListener(OfflineCmSelectActivity activity) {
		this.activity = activity;
	}
	
    @Override
    public void onLoadMore() {
        if (!activity.searchActive) {
            activity.page++;
            
            activity.isLoading = false;
            activity.loadPage(activity.page);
        } else {
        	activity.listView.onLoadComplete();
        }
    }
}
