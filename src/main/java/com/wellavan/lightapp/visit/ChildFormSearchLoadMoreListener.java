/*
 * Bridges the search list's refresh callback to the search screen: each refresh calls
 * requestSearch on the activity.
 */
package com.wellavan.lightapp.visit;

import com.wellavan.lightapp.dailyreport.view.CustomListview;

class ChildFormSearchLoadMoreListener implements CustomListview.HistoryListener{
	
	final ChildFormSearchActivity activity;
	ChildFormSearchLoadMoreListener(ChildFormSearchActivity activity){
		this.activity = activity;
	}
	@Override
	public void onRefresh() {
		activity.requestSearch();
	}
}
