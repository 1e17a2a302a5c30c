/*
 * Hides the soft keyboard when the list's scroll state becomes 1, which in AbsListView is touch
 * scrolling, so dragging the list dismisses it.
 */
package com.wellavan.lightcrm.linkman;

import android.widget.AbsListView;

import com.wellavan.lightapp.dailyreport.view.CustomListview;

class ScrollListener extends CustomListview.OnScrollListener {
	final CMLinkManSearchActivity activity;

	@Override
	public void onListScrollStateChanged(AbsListView abslistview, int i) {
		if (i == 1)
			activity.hideKeyboard();
	}

	ScrollListener(CMLinkManSearchActivity cmlinkmansearchactivity) {
		activity = cmlinkmansearchactivity;
	}
}
