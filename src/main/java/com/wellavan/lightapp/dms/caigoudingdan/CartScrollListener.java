/*
 * Shows or hides the pinned copy of the cart header on every scroll callback, based on where the
 * header sits on screen.
 */
package com.wellavan.lightapp.dms.caigoudingdan;

import android.view.View;
import android.widget.AbsListView;

class CartScrollListener implements AbsListView.OnScrollListener {
	final DMSCGOrderCartActivity activity;

	CartScrollListener(
			final DMSCGOrderCartActivity activity) {
		super();
		this.activity = activity;
	}

	public void onScrollStateChanged(AbsListView view, int scrollState) {

	}

	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		int[] pos = new int[2];
		int[] titlepPos = new int[2];
		this.activity.topCartLayout.getLocationOnScreen(pos);
		this.activity.orderTitleView.getLocationOnScreen(titlepPos);
		// Compares screen y positions: the pinned layout shows while the top of topCartLayout is
		// above the bottom edge of orderTitleView. Example: title at y 100 with height 50 gives a
		// limit of 150; a header at 140 shows it, one at 200 hides it.
		if (pos[1] < this.activity.orderTitleView.getHeight() + titlepPos[1]) {
			this.activity.topCartFLayout.setVisibility(View.VISIBLE);
		} else {
			this.activity.topCartFLayout.setVisibility(View.GONE);
		}
	}
}
