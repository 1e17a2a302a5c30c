/*
 * On every scroll callback, shows SalesCartActivity's fixed copy of the cart header once the
 * in-list header has moved up under the title bar, and hides the copy otherwise.
 */
package com.wellavan.lightapp.sales;

import android.view.View;
import android.widget.AbsListView;

class CartScrollListener implements AbsListView.OnScrollListener {

	final SalesCartActivity activity;

	CartScrollListener(SalesCartActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		final int[] cartLocation = new int[2];
		final int[] titleLocation = new int[2];
		activity.cartTopLayout.getLocationOnScreen(cartLocation);
		activity.titleView.getLocationOnScreen(titleLocation);
		int cartTop = cartLocation[1];
		int titleHeight = activity.titleView.getHeight();
		// Both positions are screen coordinates, so they share one origin. For example, a title at
		// y 50 with height 100 ends at 150: a cart top at 149 shows the fixed header, and 150
		// hides it.
		if (cartTop < titleLocation[1] + titleHeight) {
			activity.topCartFixed.setVisibility(View.VISIBLE);
		} else {
			activity.topCartFixed.setVisibility(View.GONE);
		}
	}
}
