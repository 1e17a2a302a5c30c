/*
 * Load-more callback: increments the activity's page, clears isRefresh, then loads that page, so
 * page 1 becomes page 2.
 */
package com.wellavan.lightapp.kehu;

import com.wellavan.lightapp.dailyreport.view.CustomListview;

class LoadMoreListener implements CustomListview.HistoryListener {

	private final CMSearchingMultiModeActivity activity;

	LoadMoreListener(CMSearchingMultiModeActivity activity) {
		this.activity = activity;
	}

    @Override
    public void onLoadMore() {
    	activity.page++;
    	activity.isRefresh = false;
    	activity.loadPage(activity.page);
    }

}
