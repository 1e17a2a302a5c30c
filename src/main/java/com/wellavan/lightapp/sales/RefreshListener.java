package com.wellavan.lightapp.sales;

import com.wellavan.lightapp.dailyreport.view.CustomListview;

/**
 * Pull-to-refresh callback for the list; it calls refreshList.
 */
class RefreshListener implements CustomListview.OnRefreshListener{
	final SalesListActivity activity;
	RefreshListener(SalesListActivity activity){
		this.activity = activity;
	}
	@Override
	public void onRefresh() {
		
		activity.refreshList();
		
	}
}
