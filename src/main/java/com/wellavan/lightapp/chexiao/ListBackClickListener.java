/*
 * Forwards a click to CXPeiSongListActivity.back(); it keeps nothing except the activity
 * reference.
 */
package com.wellavan.lightapp.chexiao;

import android.view.View;

class ListBackClickListener implements View.OnClickListener {
	final CXPeiSongListActivity activity;

	ListBackClickListener(CXPeiSongListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.back();
	}
}
