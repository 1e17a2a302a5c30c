/*
 * Passes the copy-to list's pull-down event to CopyToOutListFragment.refresh, which sets
 * refreshing and requests records with dataType "after".
 */
package com.wellavan.lightapp.kaoqin.apply;

import com.wellavan.lightapp.dailyreport.view.CustomListview;

class CopyToOutRefreshListener implements CustomListview.OnRefreshListener {
	final CopyToOutListFragment owner;
	CopyToOutRefreshListener(CopyToOutListFragment fragment){
		this.owner = fragment;
	}
	@Override
	public void onPullRefresh() {
		owner.refresh();
	}
	
}
