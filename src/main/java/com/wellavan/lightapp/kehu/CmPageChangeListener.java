package com.wellavan.lightapp.kehu;

import android.support.v4.view.ViewPager;

/**
 * Keeps the tab bar of the customer detail screen in step with the swiped page.
 */
class CmPageChangeListener implements ViewPager.OnPageChangeListener {

	final CRCDetailsActivity activity;

	CmPageChangeListener(CRCDetailsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
		activity.updateTabColors(position);
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}
}
