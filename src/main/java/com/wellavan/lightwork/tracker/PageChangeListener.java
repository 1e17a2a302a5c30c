package com.wellavan.lightwork.tracker;

import android.support.v4.view.ViewPager;

/**
 * Keeps the tab bar in step with the pager: page index 0 is tab 1.
 */
class PageChangeListener implements ViewPager.OnPageChangeListener {
    final TrackerMainActivity activity;

    PageChangeListener(TrackerMainActivity activity) {
        this.activity = activity;
    }

    @Override // android.support.v4.view.ViewPager.OnPageChangeListener
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override // android.support.v4.view.ViewPager.OnPageChangeListener
    public void onPageSelected(int position) {
        this.activity.switchTab(position + 1);
    }

    @Override // android.support.v4.view.ViewPager.OnPageChangeListener
    public void onPageScrollStateChanged(int state) {
    }
}
