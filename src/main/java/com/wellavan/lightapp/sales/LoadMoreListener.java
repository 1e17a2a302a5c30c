package com.wellavan.lightapp.sales;

import com.wellavan.lightapp.dailyreport.view.CustomListview;

/**
 * Load-more callback for the list; it calls refreshList.
 */
class LoadMoreListener implements CustomListview.OnRefreshListener{
	final SalesListActivity activity;
	LoadMoreListener(SalesListActivity activity){
		this.activity = activity;
	}
	@Override
	public void onLoadMore() {
		
		activity.refreshList();
		
	}
}
