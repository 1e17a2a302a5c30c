/*
 * Once the map finishes loading, this draws the activity's overlay options through a
 * RouteVisiMapOverlayManager and zooms the map to fit them. When the options are null or empty,
 * the map is left as it is.
 */
package com.wellavan.lightapp.visit;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.overlayutil.OverlayManager;

class RouteVisiMapLoadedCallback implements BaiduMap.OnMapLoadedCallback {
  final RouteVisiMapActivity activity;

  RouteVisiMapLoadedCallback(RouteVisiMapActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onMapLoaded() {
    if (activity.overlayOptions != null && activity.overlayOptions.size() > 0) {
      OverlayManager overlayManager = new RouteVisiMapOverlayManager(this, activity.baiduMap);
      overlayManager.addToMap();
      overlayManager.zoomToSpan();
    }
  }
}
