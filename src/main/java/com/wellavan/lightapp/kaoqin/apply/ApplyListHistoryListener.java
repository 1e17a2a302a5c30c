/*
 * Passes the list's load-more event straight to MeApplyListFragment.loadMore and holds no state
 * other than that fragment.
 */
package com.wellavan.lightapp.kaoqin.apply;

import com.wellavan.lightapp.view.CustomForDeteleListview;

class  ApplyListHistoryListener implements CustomForDeteleListview.OnLoadMoreListener {
	final MeApplyListFragment owner;
	ApplyListHistoryListener(MeApplyListFragment fragment){
		this.owner = fragment;
	}
	@Override
	public void onLoadMore() {
		owner.loadMore();
	}
}
