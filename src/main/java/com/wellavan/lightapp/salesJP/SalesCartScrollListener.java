/*
 * Keeps the cart header pinned under the title bar. On every scroll it compares screen positions
 * and shows the fixed copy of the header once the in-list header has moved above the title bar's
 * bottom edge, hiding it otherwise.
 */
package com.wellavan.lightapp.salesJP;

import android.view.View;
import android.widget.AbsListView;

class SalesCartScrollListener implements AbsListView.OnScrollListener {
	final SalesCartActivityJP activity;

	SalesCartScrollListener(SalesCartActivityJP parent) {
		this.activity = parent;
    }

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		int[] cartLoc = new int[2];
        int[] topLoc = new int[2];
        activity.topCartLayout.getLocationOnScreen(cartLoc);
        activity.titleBar.getLocationOnScreen(topLoc);
        int cartY = cartLoc[1];
        int topY = topLoc[1] + activity.titleBar.getHeight();
        // Example: a title bar whose top is at 50 px and whose height is 100 px gives topY 150, so
        // a header at y 140 shows the fixed copy and one at y 160 hides it.
        if(cartY < topY) {
           activity.fixedTopCartLayout.setVisibility(View.VISIBLE);
        } else {
           activity.fixedTopCartLayout.setVisibility(View.GONE);
        }
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}
}
