/*
 * Forwards the custom list's pull-to-refresh to CopyToAllListFragment.refresh.
 */
package com.wellavan.lightapp.kaoqin.apply;

import com.wellavan.lightapp.dailyreport.view.CustomListview;

class CopyToAllRefreshListener implements CustomListview.OnRefreshListener {
	final CopyToAllListFragment owner;

	CopyToAllRefreshListener(CopyToAllListFragment fragment) {
		this.owner = fragment;
	}

	@Override
	public void onRefresh() {
		this.owner.refresh();
	}
}
