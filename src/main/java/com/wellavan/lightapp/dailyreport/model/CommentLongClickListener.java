/*
 * Forwards a long press to the adapter's long-click listener when one is set, and returns false so
 * the press is not reported as consumed.
 */
package com.wellavan.lightapp.dailyreport.model;

import android.view.View;

class CommentLongClickListener implements View.OnLongClickListener {

	final CommentListAdapter adapter;
	
	CommentLongClickListener(CommentListAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public boolean onLongClick(View v) {

		if (adapter.itemLongClickListener != null) {
			adapter.itemLongClickListener.onLongClick(v);
		}

		return false;
	}
}
