package com.wellavan.lightapp.kaoqin.apply;

import com.wellavan.lightapp.dailyreport.view.CustomListview;

/**
 * Reaching the end loads the next, older page.
 */
class ApplyCheckHistoryListener implements CustomListview.HistoryListener {
	final CopyToOutListFragment owner;
	ApplyCheckHistoryListener(CopyToOutListFragment fragment){
		this.owner = fragment;
	}
	@Override
	public void onLoadMore() {
		owner.loadMore();
	}
	
}
