package com.wellavan.lightapp.product;

import android.support.v4.view.ViewPager;
import android.widget.ImageView;

/**
 * On each page change, loads that page's image (only the first is loaded at the start) and moves
 * the selected dot.
 */
class FullActivityPageChangeListener implements ViewPager.OnPageChangeListener {
	final ProductDetailFullActivity activity;

	FullActivityPageChangeListener(ProductDetailFullActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPageSelected(int position) {
		activity.loadImage((ImageView) activity.imageViews.get(position));
		activity.updateDots(position);
	}

	@Override
	public void onPageScrolled(int position, float offset, int offsetPixels) {
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}
}
