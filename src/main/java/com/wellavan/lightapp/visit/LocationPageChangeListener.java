/*
 * Keeps the location screen in step with its pager. Each scroll step redraws the pager container
 * if it exists, and a newly selected page is shown on the map through showItemOnMap.
 */
package com.wellavan.lightapp.visit;

import android.support.v4.view.ViewPager;

class LocationPageChangeListener implements ViewPager.OnPageChangeListener{

	final SeniorVisitLocationActivity activity;
	
	LocationPageChangeListener(SeniorVisitLocationActivity activity){
		this.activity = activity;
		
	}


	@Override
	public void onPageScrollStateChanged(int state) {
		
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		if (activity.pagerLayout != null) {
			activity.pagerLayout.invalidate();
		}
	}


	@Override
	public void onPageSelected(int position) {
		activity.showItemOnMap(position);
	}

}
