package com.wellavan.lightapp.sales;

import com.wellavan.lightapp.dailyreport.view.CustomListview;

/**
 * Load-more (history) callback for the list; it calls loadMore.
 */
class LoadMoreListener implements CustomListview.HistoryListener{
	
	final SalesListActivity activity;
	LoadMoreListener(SalesListActivity activity){
		this.activity = activity;
	}
	@Override
	public void onLoadMore() {
		
		activity.loadMore();
		
	}
}
