/*
 * Handles marker taps on the punch-location map. Label markers select their pager page, show that
 * location and open its popup; the z-index 600 marker opens the popup for the current page.
 */
package com.wellavan.lightapp.kaoqin;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.Marker;

class MarkerClickListener implements BaiduMap.OnMarkerClickListener {
  final NewKaoQinDakaLocationActivity activity;

  MarkerClickListener(NewKaoQinDakaLocationActivity activity) {
    this.activity = activity;
  }

  @Override
  public boolean onMarkerClick(Marker marker) {
    int zIndex = marker.getZIndex();
    // The page index is the z-index minus labelZIndexBase; if the base were 1000, z-index 1003
    // would select page 3.
    if (zIndex != 600 && zIndex >= activity.labelZIndexBase) {
      activity.viewPager.setCurrentItem(zIndex - activity.labelZIndexBase);
      activity.showLocationAt(zIndex - activity.labelZIndexBase);
      activity.showInfoPopup(marker, zIndex - activity.labelZIndexBase);
    } else if (zIndex == 600) {
      activity.showInfoPopup(marker, activity.viewPager.getCurrentItem());
    }

    // Every tap is reported as handled, including markers that match neither branch.
    return true;
  }
}
