/*
 * Shows a pinned copy of the cart header while the list scrolls. Each scroll event compares the
 * on-screen top of topCartLayout with the bottom edge of titleBar.
 */
package com.wellavan.lightapp.returngoods;

import android.view.View;
import android.widget.AbsListView;

class AddActyScrollListener implements AbsListView.OnScrollListener {

    final CustomerReturnGoodsAddActy addActy;

    AddActyScrollListener(CustomerReturnGoodsAddActy acty) {
        addActy = acty;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
            int visibleItemCount, int totalItemCount) {
        int[] loc = new int[2];
        int[] loc2 = new int[2];
        addActy.topCartLayout.getLocationOnScreen(loc);
        addActy.titleBar.getLocationOnScreen(loc2);
        int y = loc[1];
        int h = addActy.titleBar.getHeight() + loc2[1];
        // Example: titleBar at y 50 with height 48 gives h 98, so topCartLayout at y 90 shows
        // topCartFrame and at y 120 hides it.
        if (y < h) {
            addActy.topCartFrame.setVisibility(View.VISIBLE);
        } else {
            addActy.topCartFrame.setVisibility(View.GONE);
        }

    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

}
