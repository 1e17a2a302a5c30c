/*
 * Accepts long clicks on comment items and does nothing with them.
 */
package com.wellavan.lightapp.visit;

import android.view.View;

import com.wellavan.lightapp.dailyreport.model.CommentListAdapter;

class VisitRecordDetailEmptyListener implements CommentListAdapter.OnItemLongClickListener {
	final SeniorVisitRecordDetailActivity activity;
	VisitRecordDetailEmptyListener(final SeniorVisitRecordDetailActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onLongClick(View view) {
	}
}
