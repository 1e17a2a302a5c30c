/*
 * Keeps the tab state in step with the view pager. When page 0 or 1 is selected, currentTab is set
 * to that index and updateTabs refreshes the tab display. Any other position is ignored, and the
 * scroll callbacks do nothing.
 */
package com.wellavan.lightapp.kaoqin;

import android.support.v4.view.ViewPager;

class TabPageChangeListener implements ViewPager.OnPageChangeListener {
	final NewTGangKaoQinActivity activity;

	TabPageChangeListener(NewTGangKaoQinActivity newtgangkaoqinactivity) {
		activity = newtgangkaoqinactivity;
	}

	// 在页面完全滚动完成时候触发
	@Override
	public void onPageSelected(int position) {
		if (position == 0) {
			activity.currentTab = 0;
			activity.updateTabs();
		} else if (position == 1) {
			activity.currentTab = 1;
			activity.updateTabs();
		}
	}

	// 页面滚动时触发
	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
	}

	// 当页面的滚动状态发生变化时被触发
	@Override
	public void onPageScrollStateChanged(int arg0) {
	}
}
