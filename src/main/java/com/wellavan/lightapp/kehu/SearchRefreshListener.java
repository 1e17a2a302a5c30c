/*
 * Pull-to-refresh for the search list: sets isRefresh, then loads customers through CustomerLoader
 * if no search has started yet, or otherwise reloads the current search.
 */
package com.wellavan.lightapp.kehu;

import com.wellavan.lightapp.dailyreport.view.CustomListview;
import com.wellavan.lightapp.kehu.customer.CustomerLoader;

class SearchRefreshListener implements CustomListview.OnRefreshListener {
	
	final CMSearchingMultiModeActivity activity;
	
	SearchRefreshListener(CMSearchingMultiModeActivity activity) {
		this.activity = activity;
	}

    @Override
    public void onRefresh() {
    	activity.isRefresh = true;
    	if (!activity.searchStarted) {
    		CustomerLoader.load(activity, false, new SearchLoadCallback(this));
    	} else {
    		activity.reload();
    	}
    }
    
}
