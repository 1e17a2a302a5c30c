/*
 * Applies a location result to the check-in screen. A non-null result is copied into the screen,
 * converted to Baidu map coordinates, and shown as the user's position with the map panned to it;
 * the refresh button is then re-enabled and the screen notified. A null result goes to the
 * listener's failure handling.
 */
package com.wellavan.lightapp.kaoqin;

import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;
import com.welmerex.gaea.client.util.FileLog;
import com.wellavan.compons.location.CoordUtil;
import com.wellavan.compons.location.LocationInfo;

class MapLocationRunnable implements Runnable {
	final NewScheduleDakaActy.Listener daka;
	final LocationInfo location;

	MapLocationRunnable(final NewScheduleDakaActy.Listener listener, LocationInfo locationInfo) {
		this.daka = listener;
		this.location = locationInfo;
	}

	@Override
	public void run() {
		if (location != null) {
			daka.outer.locationInfo = new LocationInfo(location);
			FileLog.writeErrorLog("获取到位置：" + location.toString() + ";回调处理开始!");
			double[] mapLoc = CoordUtil.convertToBaidu(location.getLatitude(),
					location.getLongitude(), location.getLocType());

			// A radius of zero or less is replaced by 500 for the accuracy circle.
			MyLocationData locData = new MyLocationData.Builder()
					.accuracy((float) (location.getRadius() <= 0 ? 500: location.getRadius()))
					.latitude(mapLoc[0]).longitude(mapLoc[1]).build();
			daka.outer.baiduMap.setMyLocationData(locData);
			MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(new LatLng(locData
					.latitude, locData.longitude));
			daka.outer.baiduMap.animateMapStatus(u);
			daka.outer.refreshButton.setEnabled(true);
			// Passes the stored copy, not the original location object.
			daka.outer.onLocationUpdated(daka.outer.locationInfo);
		} else {
			daka.onLocationFailed();
		}

	}
}
