/*
 * Keeps the activity's tabIndex in step with the selected ViewPager page and refreshes the tab
 * state. Only pages 0 and 1 are handled, and the scroll callbacks do nothing.
 */
package com.wellavan.lightapp.kaoqin;

import android.support.v4.view.ViewPager;

/**
 * 页面Tab切换监听事件 监听器
 *
 */
class SchedulePageChangeListener implements ViewPager.OnPageChangeListener {
	
	final NewScheduleDakaActy activity ;
	
	SchedulePageChangeListener(NewScheduleDakaActy  acty ){
		
		activity = acty;
	}

	@Override
	public void onPageScrollStateChanged(int index) {

	}

	@Override
	public void onPageScrolled(int index, float offset, int offsetPixels) {

	}

	@Override
	public void onPageSelected(int index) {
		if (index == 0) {
			activity.tabIndex = 0;
			activity.updateTabState();
			
		} else if (index == 1) {
			activity.tabIndex = 1;
			activity.updateTabState();
		}
	}
}
