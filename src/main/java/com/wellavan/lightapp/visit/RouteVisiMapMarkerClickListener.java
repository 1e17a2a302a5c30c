package com.wellavan.lightapp.visit;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.Marker;

/**
 * Syncs the pager with a tapped marker.
 */
class RouteVisiMapMarkerClickListener implements BaiduMap.OnMarkerClickListener {
  final RouteVisiMapActivity activity;

  RouteVisiMapMarkerClickListener(RouteVisiMapActivity activity) {
    this.activity = activity;
  }

  @Override
  public boolean onMarkerClick(Marker arg0) {
    // A marker's z-index stores its page index.
    int tag = arg0.getZIndex();
    // 600 为当前位置标记
    if (tag != 600) {
      activity.viewPager.setCurrentItem(tag);
      activity.showMarker(tag);
    }
    // Returning true marks the click as handled.
    return true;
  }
}
