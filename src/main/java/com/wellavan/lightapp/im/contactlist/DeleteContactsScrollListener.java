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
		if (TextUtils.isEmpty(activity.searchEditText.getText()
				.toString())) {
			RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) activity.searchEditText
					.getLayoutParams();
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
