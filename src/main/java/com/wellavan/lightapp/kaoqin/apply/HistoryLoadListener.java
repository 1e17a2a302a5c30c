/*
 * Forwards the list's load-history callback to CopyToAllListFragment.loadMore, which fetches the
 * next items.
 */
package com.wellavan.lightapp.kaoqin.apply;

import com.wellavan.lightapp.dailyreport.view.CustomListview;

class HistoryLoadListener implements CustomListview.HistoryListener {
	final CopyToAllListFragment owner;

	HistoryLoadListener(CopyToAllListFragment fragment) {
		this.owner = fragment;
	}

	@Override
	public void onLoadHistory() {
		this.owner.loadMore();
	}
}
