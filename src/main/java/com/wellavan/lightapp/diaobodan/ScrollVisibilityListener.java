package com.wellavan.lightapp.diaobodan;

import android.view.View;

import com.wellavan.lightapp.kehu.view.FloatScrollView;

/**
 * Switches the floating cart bar in AddDBDActivity as the page scrolls.
 */
class ScrollVisibilityListener implements FloatScrollView.OnScrollListener {
    final AddDBDActivity activity;

    ScrollVisibilityListener(AddDBDActivity activity) {
        this.activity = activity;
    }

    // Shows the floating cart bar once the inline one scrolls under the title bar
    @Override
    public void onScrollPosition(int scrollY) {
        int[] cartLocation = new int[2];
        int[] titleLocation = new int[2];
        activity.topCartLayout.getLocationOnScreen(cartLocation);
        activity.titleBar.getLocationOnScreen(titleLocation);
        int i = cartLocation[1];
        int j = activity.titleBar.getHeight();
        // Shows the float once the inline cart's top on screen moves above the title bar's bottom
        // edge.
        if (i < j + titleLocation[1]) {
            activity.topCartLayoutFloat.setVisibility(View.VISIBLE);
            return;
        }
        activity.topCartLayoutFloat.setVisibility(View.GONE);
    }
}
