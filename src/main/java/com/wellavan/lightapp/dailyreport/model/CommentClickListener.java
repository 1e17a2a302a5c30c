/*
 * Forwards a row click to the adapter's item click listener, if one is set, passing the comment
 * found at the captured position at the moment of the click.
 */
package com.wellavan.lightapp.dailyreport.model;

import android.view.View;

class CommentClickListener implements View.OnClickListener {
	final CommentListAdapter adapter;
	final int position;
	CommentClickListener(CommentListAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}
	@Override
	public void onClick(View v) {
		if (adapter.itemClickListener != null) {
			adapter.itemClickListener.onClick(v, adapter.comments.get(position));
		}
	}
}
