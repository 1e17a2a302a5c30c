/*
 * Keeps the map in step with the POI pager: each selected page shows its location, and each scroll
 * step redraws the pager layout.
 */
package com.wellavan.lightapp.kaoqin;

import android.support.v4.view.ViewPager;

class PoiPageChangeListener implements ViewPager.OnPageChangeListener {
  final NewKaoQinDakaLocationActivity activity;

  PoiPageChangeListener(NewKaoQinDakaLocationActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onPageScrollStateChanged(int arg0) {
  }

  @Override
  public void onPageScrolled(int arg0, float arg1, int arg2) {
    // Redrawing during the scroll is skipped while pagerLayout is null.
    if (activity.pagerLayout != null) {
      activity.pagerLayout.invalidate();
    }
  }

  @Override
  public void onPageSelected(int position) {
    activity.showLocationAt(position);
  }
}
