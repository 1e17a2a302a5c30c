/*
 * Keeps the map in step with the plan pager. Every scroll callback redraws lineView, and each
 * newly selected page has its marker highlighted through showMarker.
 */
package com.wellavan.lightapp.visit;

import android.support.v4.view.ViewPager;

/**
 * 轮播图页面切换监听器
 */
class MapPageChangeListener implements ViewPager.OnPageChangeListener {
    private final SeniorVisitPlanMapActivity activity;

    MapPageChangeListener(SeniorVisitPlanMapActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {
    }

    @Override
    public void onPageScrolled(int arg0, float offset, int offsetPixel) {
        // lineView may be null, and the redraw is then skipped.
        if(activity.lineView != null) {
            activity.lineView.invalidate();
        }
    }

    @Override
    public void onPageSelected(int arg0) {
        activity.showMarker(arg0);
    }
}
