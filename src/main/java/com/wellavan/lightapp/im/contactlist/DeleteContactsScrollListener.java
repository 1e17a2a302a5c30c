package com.wellavan.lightapp.im.contactlist;

import android.text.TextUtils;
import android.widget.AbsListView;
import android.widget.RelativeLayout;

/**
 * On scroll, an empty search box returns to the centre; a non-empty one is left alone.
 */
class DeleteContactsScrollListener implements AbsListView.OnScrollListener {
	final DeleteContactsActivity activity;
	DeleteContactsScrollListener(DeleteContactsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) activity.searchEditText
				.getLayoutParams();
		// A box already centred is left as it is: setting its rules again from inside the list's
		// layout asks for another layout, frame after frame.
		if (TextUtils.isEmpty(activity.searchEditText.getText()
				.toString()) && lp.getRule(RelativeLayout.CENTER_IN_PARENT) == 0) {
			// The left alignment is cleared before centring so the two rules do not combine.
			lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT, 0);
			lp.addRule(RelativeLayout.CENTER_IN_PARENT,
					RelativeLayout.TRUE);
			activity.searchEditText.setLayoutParams(lp);
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {

	}

}
