/*
 * Forwards a click to CXPeiSongListActivity.openSearch(), keeping only the activity reference.
 */
package com.wellavan.lightapp.chexiao;

import android.view.View;

class ListLoadClickListener implements View.OnClickListener {
	final CXPeiSongListActivity activity;

	ListLoadClickListener(CXPeiSongListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.openSearch();
	}
}
