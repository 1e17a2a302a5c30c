/*
 * Load-more for the visit list: advances currentPage and clears isRefreshing, the flag
 * VisitSearchHandler checks to append rather than replace, then loads that page.
 */
package com.wellavan.lightapp.kehu;

import com.wellavan.lightapp.dailyreport.view.CustomListview;

class VisitLoadMoreListener implements CustomListview.HistoryListener {
	
	private final CMSearchingMultiModeForVisitActivity activity;
	
	VisitLoadMoreListener(CMSearchingMultiModeForVisitActivity activity) {
		this.activity = activity;
	}

    @Override
    public void onLoadMore() {
    	activity.currentPage++;
    	activity.isRefreshing = false;
    	activity.loadPage(activity.currentPage);
    }
    
}
