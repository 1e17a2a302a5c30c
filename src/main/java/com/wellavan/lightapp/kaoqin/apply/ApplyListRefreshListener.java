/*
 * Passes the list's pull-down refresh event straight to MeApplyListFragment.refresh and keeps no
 * state beyond that fragment.
 */
package com.wellavan.lightapp.kaoqin.apply;

import com.wellavan.lightapp.view.CustomForDeteleListview;

class ApplyListRefreshListener implements CustomForDeteleListview.OnRefreshListener {
	final MeApplyListFragment owner;
	ApplyListRefreshListener(MeApplyListFragment fragment){
		this.owner = fragment;
	}
	@Override
	public void onRefresh() {
		owner.refresh();
	}
}
