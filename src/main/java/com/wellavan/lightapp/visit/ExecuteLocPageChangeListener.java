/*
 * Keeps the execute-location screen in step with its pager. Each scroll step redraws the pager
 * container if it exists, and a newly selected page is passed to selectPage.
 */
package com.wellavan.lightapp.visit;

import android.support.v4.view.ViewPager;

class ExecuteLocPageChangeListener implements ViewPager.OnPageChangeListener{

	final SeniorVisitExecuteLocActivity activity;
	
	ExecuteLocPageChangeListener(SeniorVisitExecuteLocActivity activity){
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
		activity.selectPage(position);
	}

}
