/*
 * On every scroll, compares screen positions and shows the fixed cart header once the in-list cart
 * view's top is above the bottom of the order title bar. Otherwise the header is hidden.
 */
package com.wellavan.lightapp.syorder;

import android.view.View;
import android.widget.AbsListView;

// 根据滚动位置控制悬浮视图的显示
class CartScrollListener implements AbsListView.OnScrollListener {
	final SyOrderCartActivity activity;

	CartScrollListener(SyOrderCartActivity activity) {
		this.activity = activity;
	}

	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		int[] leftLocation = new int[2];
		int[] rightLocation = new int[2];
		activity.topCartView.getLocationOnScreen(leftLocation);
		activity.orderTitleView.getLocationOnScreen(rightLocation);

		// Only index 1, the screen y coordinate, is used. For example, with the cart top at 180
		// and a title at y 100 with height 100, right is 200, so 180 < 200 shows the fixed copy.
		int left = leftLocation[1];
		int right = rightLocation[1] + activity.orderTitleView.getHeight();

		if (left < right) {
			activity.topCartFixedView.setVisibility(View.VISIBLE);
		} else {
			activity.topCartFixedView.setVisibility(View.GONE);
		}
	}

	public void onScrollStateChanged(AbsListView view, int scrollState) {}
}
