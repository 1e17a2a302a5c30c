/*
 * On each scroll event, compares on-screen positions to decide whether the footer copy of the top
 * cart is shown. The footer appears when the in-list top cart has moved above the title bar's
 * bottom edge and is hidden otherwise.
 */
package com.wellavan.lightapp.dinghuohui;

import android.view.View;
import android.widget.AbsListView;

class AddProductListScrollListener implements AbsListView.OnScrollListener {
    final AddDingHuoHuiProductActivity activity;

    AddProductListScrollListener(AddDingHuoHuiProductActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
            int visibleItemCount, int totalItemCount) {
        int[] topcartLocation = new int[2];
        int[] topLocation = new int[2];
        activity.topCartView.getLocationOnScreen(topcartLocation);
        activity.titleView.getLocationOnScreen(topLocation);

        // Only vertical screen coordinates are compared, and index 1 of getLocationOnScreen holds
        // y.
        int topcartY = topcartLocation[1];
        int titleY = topLocation[1];
        int titleH = activity.titleView.getHeight();

        // Example: a title at y=50 with height 100 ends at 150. A top cart at y=120 is under it,
        // so the footer shows; at y=150 or below it is hidden.
        if (topcartY < titleY + titleH) {
            // show footer top cart
            activity.topCartFooterView.setVisibility(View.VISIBLE);
        } else {
            // hide footer top cart
            activity.topCartFooterView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }
}
