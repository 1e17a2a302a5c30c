/*
 * Hides the shown info window when the user taps the map itself; POI taps are left alone.
 */
package com.wellavan.lightapp.kaoqin;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.model.LatLng;

class KaoQinDakaMapClickListener implements BaiduMap.OnMapClickListener {
  final NewKaoQinDakaLocationActivity activity;

  KaoQinDakaMapClickListener(NewKaoQinDakaLocationActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onMapClick(LatLng point) {
    // A non-null infoWindow means a popup was opened. The field is not cleared here, only the
    // window hidden.
    if (activity.infoWindow != null) {
      activity.baiduMap.hideInfoWindow();
    }
  }

  @Override
  public boolean onMapPoiClick(MapPoi mapPoi) {
    // Does nothing with the POI and reports it as not handled.
    return false;
  }
}
