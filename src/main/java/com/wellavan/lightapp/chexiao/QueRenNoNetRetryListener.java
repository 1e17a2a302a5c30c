/*
 * Calls the QueRen list activity's loadData() again when the no-network view's action is tapped;
 * the handler passed in is kept as a field next to the activity.
 */
package com.wellavan.lightapp.chexiao;

import com.wellavan.lightapp.view.NoNetView;

class QueRenNoNetRetryListener implements NoNetView.NetErrorOptClickListener {
	final CXPeiSongQueRenListActivity.QueRenHandler listener;
	final CXPeiSongQueRenListActivity activity;

	QueRenNoNetRetryListener(CXPeiSongQueRenListActivity.QueRenHandler listener, CXPeiSongQueRenListActivity activity) {
		this.listener = listener;
		this.activity = activity;
	}

	@Override
	public void netErrorOptClick() {
		activity.loadData();
	}
}
