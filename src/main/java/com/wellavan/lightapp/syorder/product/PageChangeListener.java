/*
 * When the pager settles on a page, loads the image for that page's view in the detail activity
 * and moves the indicator dots to the same index; scroll progress and scroll-state changes are
 * ignored.
 */
package com.wellavan.lightapp.syorder.product;

import android.support.v4.view.ViewPager;
import android.widget.ImageView;

class PageChangeListener implements ViewPager.OnPageChangeListener {
	final SyProductDetailFullActivity activity;

	PageChangeListener(SyProductDetailFullActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPageSelected(int arg0) {
		ImageView img = (ImageView) activity.imageViews.get(arg0);
		activity.loadImage(img);
		activity.updateDots(arg0);
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {
	}
}
