package com.wellavan.lightapp.kaoqin.apply;

import com.wellavan.lightapp.dailyreport.view.CustomListview;

/**
 * Pull-to-refresh fetches newer records and replaces the list.
 */
class ApplyCheckRefreshListener implements CustomListview.OnRefreshListener {
	final CopyToOutListFragment owner;
	ApplyCheckRefreshListener(CopyToOutListFragment fragment){
		this.owner = fragment;
	}
	@Override
	public void onPullRefresh() {
		owner.refresh();
	}
	
}
