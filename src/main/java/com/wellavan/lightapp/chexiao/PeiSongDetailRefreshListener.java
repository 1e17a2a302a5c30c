/*
 * Recomputes the detail screen's total through updateTotal() each time the detail adapter reports
 * a data change.
 */
package com.wellavan.lightapp.chexiao;

import com.wellavan.lightapp.chexiao.adapter.DetailAdapter;

class PeiSongDetailRefreshListener implements DetailAdapter.DataChangedListener {
	final CXPeiSongDetailActivity.UiHandler listener;
	final CXPeiSongDetailActivity activity;
	
	PeiSongDetailRefreshListener(CXPeiSongDetailActivity.UiHandler listener, CXPeiSongDetailActivity activity) {
		this.listener = listener;
		this.activity = activity;
	}
	@Override
	public void onDataChanged() {
		activity.updateTotal();
	}
	
}
