package com.wellavan.lightapp.kehu;

import com.wellavan.lightapp.dailyreport.view.CustomListview;

/**
 * Pull-to-refresh reruns the last query and replaces the list.
 */
class VisitRefreshListener implements CustomListview.OnRefreshListener {
	
	private final CMSearchingMultiModeForVisitActivity activity;
	
	VisitRefreshListener(CMSearchingMultiModeForVisitActivity activity) {
		this.activity = activity;
	}

    @Override
    public void onRefresh() {
    	// Must be set before search so the handler replaces rather than appends.
    	activity.isRefreshing = true;
    	activity.search(activity.queryText);
    }
    
}
