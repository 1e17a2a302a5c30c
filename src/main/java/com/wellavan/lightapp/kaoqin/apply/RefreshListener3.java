package com.wellavan.lightapp.kaoqin.apply;

import com.wellavan.lightapp.dailyreport.view.CustomListview;

/**
 * Forwards pull-to-refresh to the fragment's refresh.
 */
class RefreshListener3 implements CustomListview.OnRefreshListener {
	final CopyToAllListFragment owner;

	RefreshListener3(CopyToAllListFragment fragment) {
		this.owner = fragment;
	}

	@Override
	public void onRefresh() {
		this.owner.refresh();
	}
}
