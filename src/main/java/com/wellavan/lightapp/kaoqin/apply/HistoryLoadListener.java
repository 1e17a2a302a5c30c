package com.wellavan.lightapp.kaoqin.apply;

import com.wellavan.lightapp.dailyreport.view.CustomListview;

/**
 * Forwards the history (load-more) request to the fragment.
 */
class HistoryLoadListener implements CustomListview.HistoryListener {
	final CopyToListFragment2 owner;

	HistoryLoadListener(CopyToListFragment2 fragment) {
		this.owner = fragment;
	}

	@Override
	public void onLoadHistory() {
		this.owner.loadMore();
	}
}
