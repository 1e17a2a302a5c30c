/*
 * Shows the pinned topCartLayout while cartTopLayout has scrolled above the bottom edge of
 * titleView, and hides it otherwise. Both positions are read in screen coordinates on every scroll
 * callback, and scroll-state changes are ignored.
 */
package com.wellavan.lightapp.order;

import android.view.View;
import android.widget.AbsListView;

class OrderCartScrollListener implements AbsListView.OnScrollListener{

	final OrderCartActivity activity;

	OrderCartScrollListener(OrderCartActivity activity) {
		this.activity = activity;
	}
	
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
            int visibleItemCount, int totalItemCount) {
        int[] location = new int[2];
        int[] location2 = new int[2];
        activity.cartTopLayout.getLocationOnScreen(location);
        activity.titleView.getLocationOnScreen(location2);
        
        int headerViewY = location[1];
        // e.g. a title at y=50 with height 48 gives 98, so a header at y=90 shows the pinned bar
        // and a header at y=120 hides it.
        int customerViewY = location2[1] + activity.titleView.getHeight();
        
        if (headerViewY < customerViewY) {
            activity.topCartLayout.setVisibility(View.VISIBLE);
        } else {
            activity.topCartLayout.setVisibility(View.GONE);
        }
    }
    
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
		
	}
}
