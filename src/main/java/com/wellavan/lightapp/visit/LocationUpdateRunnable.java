/*
 * Applies a new location fix to SeniorVisitPlanMapActivity. It stores the fix, converts its
 * coordinates to Baidu's BD09 system, sets the map's my-location data, pans the map to that point
 * and refreshes the distance display. A null fix leaves everything unchanged.
 */
package com.wellavan.lightapp.visit;

import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;
import com.wellavan.compons.location.CoordUtil;
import com.wellavan.compons.location.LocationInfo;

class LocationUpdateRunnable implements Runnable {

	final SeniorVisitPlanMapActivity.PlanLocationCallback host;

	final LocationInfo location;

	LocationUpdateRunnable(SeniorVisitPlanMapActivity.PlanLocationCallback host, LocationInfo l) {
		this.host = host;
		this.location = l;
	}

	@Override
	public void run() {
		if (location != null) {
			host.activity.locationInfo = location;

			// 设置定位的坐标为百度坐标
			double[] bd09ll = CoordUtil.convertToBaidu(location.getLatitude(),
					location.getLongitude(), location.getLocType());

			// 构造定位数据
			MyLocationData locData = new MyLocationData.Builder()
					.accuracy((float) (location.getRadius() <= 0.0 ? 500.0 : location.getRadius()))
					.latitude(bd09ll[0]).longitude(bd09ll[1]).build();

			host.activity.baiduMap.setMyLocationData(locData);

			// Centres on the converted BD09 coordinates, not on the raw latitude and longitude of
			// the fix.
			MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(new LatLng(
					locData.latitude, locData.longitude));

			host.activity.baiduMap.animateMapStatus(u);

			// The distance is computed from the stored LocationInfo, not from the converted map
			// point.
			host.activity.showDistance(host.activity.locationInfo);

		}
	}
}
