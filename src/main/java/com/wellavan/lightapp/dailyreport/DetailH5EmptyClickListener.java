package com.wellavan.lightapp.dailyreport;

import android.view.View;

import com.wellavan.lightapp.dailyreport.model.CommentListAdapter;

/**
 * A long press on a comment of the page does nothing (the page has no copy menu).
 */
class DetailH5EmptyClickListener implements CommentListAdapter.OnItemLongClickListener {

	final DetailH5Activity activity;

	DetailH5EmptyClickListener(DetailH5Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onLongClick(View v) {
	}
}
