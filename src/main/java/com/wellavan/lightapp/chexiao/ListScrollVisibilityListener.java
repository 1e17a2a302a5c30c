/*
 * On each scroll, toggles the floating cart bar of BuFenHuiKuShenQingActivity by comparing the
 * screen positions of the in-list cart view and the title bar.
 */
package com.wellavan.lightapp.chexiao;

import android.view.View;
import android.widget.AbsListView;

class ListScrollVisibilityListener implements AbsListView.OnScrollListener {
	final BuFenHuiKuShenQingActivity activity;

	ListScrollVisibilityListener(final BuFenHuiKuShenQingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		int[] location = new int[2];
		int[] location2 = new int[2];

		activity.topCartView.getLocationOnScreen(location);
		activity.titleBar.getLocationOnScreen(location2);
		// location[1] is the top edge of topCartView on screen, and bottom2 is the title bar's
		// bottom edge: a title at y 50 with height 100 gives 150.
		int bottom = location[1];
		int bottom2 = location2[1] + activity.titleBar.getHeight();

		// Show the floating cart bar once the in-list cart view scrolls under the title bar
		if (bottom < bottom2) {
			activity.topCartFloatView.setVisibility(View.VISIBLE);
		} else {
			activity.topCartFloatView.setVisibility(View.GONE);
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {

	}
}
