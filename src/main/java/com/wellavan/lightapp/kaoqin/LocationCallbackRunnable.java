/*
 * Applies a location result to the NewKaoQinActy screen. With a location, it stores it as
 * lastLocation and converts its coordinates for the Baidu map. It then marks and centres the
 * user's position, re-enables refresh and hands lastLocation to applyLocation. With null, it
 * reports failure through the owning callback.
 */
package com.wellavan.lightapp.kaoqin;

import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;
import com.welmerex.gaea.client.util.FileLog;
import com.wellavan.compons.location.CoordUtil;
import com.wellavan.compons.location.LocationInfo;

class LocationCallbackRunnable implements Runnable {
	final NewKaoQinActy.KaoqinLocationCallback owner;
	final LocationInfo location;
	
	LocationCallbackRunnable(NewKaoQinActy.KaoqinLocationCallback owner, LocationInfo info) {
		this.owner = owner;
		this.location = info;
	}

	@Override
	public void run() {
		if (location != null) {
			NewKaoQinActy acty=owner.activity;
			acty.lastLocation = new LocationInfo(location);
			FileLog.writeErrorLog("获取到位置：" + location.toString() + ";回调处理开始!");
			// The converted array is read as latitude at index 0 and longitude at index 1. For
			// accuracy, a radius of zero or less becomes 500. For example, radius 0 gives 500 and
			// radius 35.5 gives 35.5.
			double[] bdLatAndLon=CoordUtil.convertToBaidu(location.getLatitude(), location.getLongitude(), location.getLocType());
			//显示持续定位地图界面
			MyLocationData locData = new MyLocationData.Builder()
					.accuracy(location.getRadius() <= 0 ? 500 : (float)location.getRadius())
					.latitude(bdLatAndLon[0]).longitude(bdLatAndLon[1]).build();
			// 设置定位数据
			acty.baiduMap.setMyLocationData(locData);
			//再次设置地图中心点 newLatLng
			MapStatusUpdate update = MapStatusUpdateFactory.newLatLng(new LatLng(locData.latitude, locData.longitude));
			acty.baiduMap.animateMapStatus(update);
			acty.locRefresh.setEnabled(true);
			// applyLocation receives the stored lastLocation object, not the incoming one.
			acty.applyLocation(acty.lastLocation);
		} else {
			owner.onLocationFailed();
		}

	}

}
