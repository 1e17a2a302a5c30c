/*
 * Shows a floating copy of the cart header once the in-page header has scrolled up behind the
 * title bar, and hides it again when the header returns to view.
 */
package com.wellavan.lightapp.sku;

import android.view.View;

import com.wellavan.lightapp.kehu.view.FloatScrollView;

class CartScrollListener implements FloatScrollView.OnScrollListener {
    
    final SKUCartActivity cartActivity;
    
    CartScrollListener(SKUCartActivity activity) {
        cartActivity = activity;
    }
    
    @Override
    public void onScrollPosition(int p) {
        int[] topCartLayoutLocation = new int[2];
        int[] titleViewLocation = new int[2];
        cartActivity.topCartLayout.getLocationOnScreen(topCartLayoutLocation);
        cartActivity.titleView.getLocationOnScreen(titleViewLocation);
        int py = topCartLayoutLocation[1];
        int height = cartActivity.titleView.getHeight();
        // This compares screen coordinates. With the title at y=50 and 100 px tall, titleY is 150,
        // so a header whose top is at y=140 counts as covered and the floating copy appears.
        int titleY = titleViewLocation[1] + height;
        if (py < titleY) {
            cartActivity.topCartFloatLayout.setVisibility(View.VISIBLE);
        } else {
            cartActivity.topCartFloatLayout.setVisibility(View.GONE);
        }
    }
}
