/*
 * Treats a tapped marker's z-index as the plan's position, pages the viewPager there and
 * highlights it through showMarker. Returning true consumes every marker tap.
 */
package com.wellavan.lightapp.visit;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.Marker;

class RouteVisiMapMarkerClickListener implements BaiduMap.OnMarkerClickListener {
  final RouteVisiMapActivity activity;

  RouteVisiMapMarkerClickListener(RouteVisiMapActivity activity) {
    this.activity = activity;
  }

  @Override
  public boolean onMarkerClick(Marker marker) {
    int index = marker.getZIndex();
    // 600 为当前位置标记
    if (index != 600) {
      activity.viewPager.setCurrentItem(index);
      activity.showMarker(index);
    }
    return true;
  }
}
