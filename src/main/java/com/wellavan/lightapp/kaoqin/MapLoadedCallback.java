/*
 * Once the map has finished loading, draws the activity's overlay options through a
 * DakaLocationMarkerOverlay and zooms the map to span them. Nothing is drawn while the options
 * list is null or empty.
 */
package com.wellavan.lightapp.kaoqin;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.overlayutil.OverlayManager;

class MapLoadedCallback implements BaiduMap.OnMapLoadedCallback {
  final NewKaoQinDakaLocationActivity activity;

  MapLoadedCallback(NewKaoQinDakaLocationActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onMapLoaded() {
    if (activity.overlayOptions != null && activity.overlayOptions.size() > 0) {
      // The overlay is given this callback, not the activity.
      OverlayManager overlay = new DakaLocationMarkerOverlay(this, activity.baiduMap);
      overlay.addToMap();
      overlay.zoomToSpan();
    }
  }
}
