/*
 * Retries loading when the no-network view's action is tapped, by calling the list activity's
 * loadData() again; the handler passed in is kept in a field alongside the activity.
 */
package com.wellavan.lightapp.chexiao;

import com.wellavan.lightapp.view.NoNetView;

class ListNoNetRetryListener implements NoNetView.NetErrorOptClickListener {
	final CXPeiSongListActivity.ListHandler listener;
	final CXPeiSongListActivity activity;

	ListNoNetRetryListener(CXPeiSongListActivity.ListHandler listener, CXPeiSongListActivity activity) {
		this.listener = listener;
		this.activity = activity;
	}

	@Override
	public void netErrorOptClick() {
		activity.loadData();
	}
}
