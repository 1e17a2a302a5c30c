/*
 * Forwards a click to CXPeiSongQueRenListActivity.back(), keeping only a reference to that
 * activity.
 */
package com.wellavan.lightapp.chexiao;

import android.view.View;

class QueRenBackClickListener implements View.OnClickListener {
	final CXPeiSongQueRenListActivity activity;

	QueRenBackClickListener(CXPeiSongQueRenListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.back();
	}
}
