/*
 * Opens the comment dialog for a tapped comment item, but only when the detail page allows
 * commenting; taps are ignored otherwise.
 */
package com.wellavan.lightapp.visit;

import android.app.Activity;
import android.app.FragmentManager;
import android.view.View;

import com.wellavan.lightapp.dailyreport.model.CommentListAdapter;

class VisitRecordDetailClickListener implements CommentListAdapter.OnItemClickListener {
	final SeniorVisitRecordDetailActivity activity;
	VisitRecordDetailClickListener(final SeniorVisitRecordDetailActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onClick(View view, Object item) {
		if (activity.canComment) {
			// activity.context must be an Activity for this cast; the item is set before the
			// dialog is shown with the tag "custom".
			FragmentManager fm = ((Activity) activity.context)
					.getFragmentManager();
			activity.commentDialog.setItem(item);
			activity.commentDialog.show(fm, "custom");
		}
	}
}
