/*
 * Applies one location fix to the route map. It records the fix as the activity's last location,
 * shows it as the map's location marker, recenters the map on it and recomputes plan distances. A
 * null fix changes nothing.
 */
package com.wellavan.lightapp.visit;

import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;
import com.wellavan.compons.location.CoordUtil;
import com.wellavan.compons.location.LocationInfo;

class RouteVisiMapLocationRunnable implements Runnable {
  final RouteVisiMapActivity.LocationCallback holder;
  final LocationInfo location;

  RouteVisiMapLocationRunnable(RouteVisiMapActivity.LocationCallback holder,
      LocationInfo location) {
    this.holder = holder;
    this.location = location;
  }

  public void run() {
    if (location != null) {

      holder.activity.lastLocation = location;

      // The fix is converted using its own location type, so the marker and center use the same
      // converted coordinates.
      double[] myLoc = CoordUtil.convertToBaidu(location.getLatitude(),
          location.getLongitude(), location.getLocType());
      double radius = location.getRadius();
      // A zero or negative radius is replaced by an accuracy of 500 before the location data is
      // built.
      if (radius <= 0) {
        radius = 500;
      }
      MyLocationData locData = new MyLocationData.Builder()
          .accuracy((float)radius)
          .latitude(myLoc[0]).longitude(myLoc[1]).build();

      holder.activity.baiduMap.setMyLocationData(locData);

      // 设定中心点坐标
      LatLng cenpt = new LatLng(locData.latitude, locData.longitude);
      MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(cenpt);
      holder.activity.baiduMap.animateMapStatus(u);

      holder.activity.updateDistance(holder.activity.lastLocation);
    }
  }
}
