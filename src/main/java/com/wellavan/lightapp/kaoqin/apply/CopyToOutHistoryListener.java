/*
 * Passes the copy-to list's load-more event to CopyToOutListFragment.loadMore. That method clears
 * refreshing and requests records before the last one shown.
 */
package com.wellavan.lightapp.kaoqin.apply;

import com.wellavan.lightapp.dailyreport.view.CustomListview;

class CopyToOutHistoryListener implements CustomListview.HistoryListener {
	final CopyToOutListFragment owner;
	CopyToOutHistoryListener(CopyToOutListFragment fragment){
		this.owner = fragment;
	}
	@Override
	public void onLoadMore() {
		owner.loadMore();
	}
	
}
