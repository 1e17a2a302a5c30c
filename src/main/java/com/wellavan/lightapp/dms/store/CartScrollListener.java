/*
 * Shows the top cart footer while the cart layout has scrolled up under the title view, by
 * comparing their positions on screen.
 */
package com.wellavan.lightapp.dms.store;

import android.view.View;

import com.wellavan.lightapp.kehu.view.FloatScrollView;

class CartScrollListener implements FloatScrollView.OnScrollListener {
	final DMSStoreCartActivity activity;
	CartScrollListener(DMSStoreCartActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onScrollPosition(int top) {
		int[] loc = new int[2];
		int[] titleLoc = new int[2];
		activity.topCartLayout.getLocationOnScreen(loc);
		activity.storeTitleView.getLocationOnScreen(titleLoc);
		
		int y = loc[1]; //绝对坐标
		int titleHeight = activity.storeTitleView.getHeight();
		int titleY = titleLoc[1];
		// For example, with the title at y 100 and height 50, its bottom edge is 150; a cart top
		// at 140 shows the footer, and one at 150 hides it.
		if (y < titleY + titleHeight){
			activity.topCartFooter.setVisibility(View.VISIBLE);
		} else {
			activity.topCartFooter.setVisibility(View.GONE);
		}
	}
}
