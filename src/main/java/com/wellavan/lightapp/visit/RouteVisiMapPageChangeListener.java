/*
 * Keeps the map in step with the plan pager. Selecting a page highlights that plan's marker
 * through showMarker. Each scroll step redraws pagerLayout when it exists, and scroll-state
 * changes are ignored.
 */
package com.wellavan.lightapp.visit;

import android.support.v4.view.ViewPager;

class RouteVisiMapPageChangeListener implements ViewPager.OnPageChangeListener {
  final RouteVisiMapActivity activity;

  RouteVisiMapPageChangeListener(RouteVisiMapActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onPageScrollStateChanged(int arg0) {
  }

  @Override
  public void onPageScrolled(int arg0, float arg1, int arg2) {
    if (activity.pagerLayout != null) {
      activity.pagerLayout.invalidate();
    }
  }

  @Override
  public void onPageSelected(int index) {
    activity.showMarker(index);
  }

}
