package com.wellavan.lightapp.kaoqin.apply;

import com.wellavan.lightapp.dailyreport.view.CustomListview;

/**
 * Reaching the end loads the next, older page.
 */
class ApplyCheckHistoryListener implements CustomListview.HistoryListener {
	final ApplyCheckListFragment2 owner;
	ApplyCheckHistoryListener(ApplyCheckListFragment2 fragment){
		this.owner = fragment;
	}
	@Override
	public void onLoadMore() {
		owner.loadMore();
	}
	
}
