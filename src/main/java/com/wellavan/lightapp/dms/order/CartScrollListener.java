/*
 * Shows the floating cart bar while the cart layout inside the list has scrolled above the bottom
 * edge of the title bar, and hides it otherwise. The check runs on every scroll callback.
 */
package com.wellavan.lightapp.dms.order;

import android.view.View;
import android.widget.AbsListView;

class CartScrollListener implements AbsListView.OnScrollListener {
    final DMSOrderCartActivity cartActivity;

    CartScrollListener(DMSOrderCartActivity activity) {
        cartActivity = activity;
    }

    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Both views are measured in screen coordinates, so their positions compare directly;
        // index 1 holds y. Example: title at y=50 with height 100 and cart top at y=120 gives 120
        // < 150, so the bar shows.
        int[] cartLocation = new int[2];
        int[] titleLocation = new int[2];
        cartActivity.topCartLayout.getLocationOnScreen(cartLocation);
        cartActivity.titleLayout.getLocationOnScreen(titleLocation);
        int cartTop = cartLocation[1];
        int titleHeight = cartActivity.titleLayout.getHeight();
        // show the floating cart bar once the cart layout scrolls under the title
        if (cartTop < titleLocation[1] + titleHeight) {
            cartActivity.topCartFloatLayout.setVisibility(View.VISIBLE);
        } else {
            cartActivity.topCartFloatLayout.setVisibility(View.GONE);
        }
    }
}
