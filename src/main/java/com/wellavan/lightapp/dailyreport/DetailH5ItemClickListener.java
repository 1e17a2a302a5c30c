package com.wellavan.lightapp.dailyreport;

import android.view.View;

import com.wellavan.lightapp.dailyreport.model.CommentListAdapter;

/**
 * Tapping a comment under the report answers it: the comment box opens addressed to it.
 */
class DetailH5ItemClickListener implements CommentListAdapter.OnItemClickListener {

	final DetailH5Activity activity;

	DetailH5ItemClickListener(DetailH5Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v, Object obj) {
		if (obj != null && !activity.dialogFragment.isAdded()) {
			activity.dialogFragment.setReplyTarget(obj);
			activity.dialogFragment.show(activity.getFragmentManager(), "custom");
		}
	}
}
