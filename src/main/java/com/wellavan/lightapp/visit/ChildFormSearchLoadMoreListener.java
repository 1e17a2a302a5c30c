package com.wellavan.lightapp.visit;

import com.wellavan.lightapp.dailyreport.view.CustomListview;

/**
 * Pull-to-refresh reruns the current search.
 */
class ChildFormSearchRefreshListener2 implements CustomListview.HistoryListener{
	
	final ChildFormSearchActivity activity;
	ChildFormSearchRefreshListener2(ChildFormSearchActivity activity){
		this.activity = activity;
	}
	@Override
	public void onRefresh() {
		activity.requestSearch();
	}
}
