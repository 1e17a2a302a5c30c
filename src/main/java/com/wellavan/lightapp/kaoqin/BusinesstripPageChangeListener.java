/*
 * Keeps the detail screen in step with its pager. Each scroll step redraws pagerLayout when it
 * exists, each page selection calls showPosition with the new index, and scroll-state changes are
 * ignored.
 */
package com.wellavan.lightapp.kaoqin;

import android.support.v4.view.ViewPager;

class BusinesstripPageChangeListener implements ViewPager.OnPageChangeListener {
    final NewKaoQinBusinesstripDetailActivity activity;

    BusinesstripPageChangeListener(NewKaoQinBusinesstripDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (activity.pagerLayout != null) {
            activity.pagerLayout.invalidate();
        }
    }

    @Override
    public void onPageSelected(int position) {
        activity.showPosition(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
