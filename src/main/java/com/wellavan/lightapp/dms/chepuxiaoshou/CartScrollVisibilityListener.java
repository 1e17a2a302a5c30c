/*
 * On each scroll of the cart list, compares where the inline cart header sits on screen with the
 * bottom edge of the title view. It then shows or hides a floating copy of the header, so the
 * header seems to stick under the title.
 */
package com.wellavan.lightapp.dms.chepuxiaoshou;

import android.view.View;
import android.widget.AbsListView;

class CartScrollVisibilityListener implements AbsListView.OnScrollListener {
    final DMSCPCartActivity activity;

    CartScrollVisibilityListener(DMSCPCartActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        int[] titleLocation = new int[2];
        int[] floatTitleLocation = new int[2];
        this.activity.topCartView.getLocationOnScreen(titleLocation);
        this.activity.titleView.getLocationOnScreen(floatTitleLocation);
        // This is the screen y of the title's bottom edge. A title at y=50 with height 100 gives
        // 150, so an inline header at y=120 shows the floating copy.
        int floatTitleLocationBot = floatTitleLocation[1] + this.activity.titleView.getHeight();
        // show the floating cart header once the inline one has scrolled under the title bar
        if(titleLocation[1] < floatTitleLocationBot) {
            this.activity.floatTopCartView.setVisibility(View.VISIBLE);
        } else {
            this.activity.floatTopCartView.setVisibility(View.GONE);
        }
    }
}
