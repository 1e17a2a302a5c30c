/*
 * Keeps the location pager and the map in step. Selecting page n calls showLocation(n). Every
 * scroll callback invalidates layoutPager, when it exists, so the container redraws while pages
 * move.
 */
package com.wellavan.lightapp.kaoqin;

import android.support.v4.view.ViewPager;

/**
 * 页面切换监听器
 *
 */
class PagerChangeListener implements ViewPager.OnPageChangeListener {
    final NewTGangDakaLocationActivity activity;

    PagerChangeListener(NewTGangDakaLocationActivity newtgangdakalocationactivity) {
        activity = newtgangdakalocationactivity;
    }

    // 在页面完全滚动完成时候触发
    @Override
    public void onPageSelected(int position) {
        activity.showLocation(position);
    }

    // 页面滚动时触发
    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {
        if (activity.layoutPager != null) {
            activity.layoutPager.invalidate();
        }
    }

    // 当页面的滚动状态发生变化时被触发
    @Override
    public void onPageScrollStateChanged(int arg0) {
    }
}
