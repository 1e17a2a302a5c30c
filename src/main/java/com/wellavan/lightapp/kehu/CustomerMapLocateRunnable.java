/*
 * Shows a located position on the Baidu map of CustomerMapSketchActivity. The fix is converted to
 * Baidu coordinates, added to the activity's bounds so zoomToFit covers it, and set as the
 * my-location marker data. The map is then animated to centre on it. A null location leaves the
 * map untouched.
 */
package com.wellavan.lightapp.kehu;

import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;
import com.wellavan.compons.location.CoordUtil;
import com.wellavan.compons.location.LocationInfo;

/**
 * 定位结果处理
 */
class CustomerMapLocateRunnable implements Runnable {
	final CustomerMapSketchActivity.MapLocationCallback outer;
	final LocationInfo location;

	CustomerMapLocateRunnable(CustomerMapSketchActivity.MapLocationCallback locationCallback, LocationInfo location) {
		this.outer = locationCallback;
		this.location = location;
	}
	
	@Override
	public void run() {
		if (location != null) {
			// 定位成功，显示当前位置
			double[] baiduLng = CoordUtil.convertToBaidu(location.getLatitude(), 
					location.getLongitude(), LocationInfo.LOC_TYPE_3);
			// Index 0 of the converted array is used as latitude and index 1 as longitude
			// throughout.
			outer.activity.boundsBuilder.include(new LatLng(baiduLng[0], baiduLng[1]));
			outer.activity.zoomToFit();
			MyLocationData locData = new MyLocationData.Builder()
					.accuracy((float) location.getRadius())
					// 此处设置方向信息，顺时针0-360
					.direction(100).latitude(baiduLng[0])
					.longitude(baiduLng[1]).build();
			outer.activity.baiduMap.setMyLocationData(locData);
			MapStatusUpdate loctionUpdate = MapStatusUpdateFactory
					.newLatLng(new LatLng(baiduLng[0], baiduLng[1]));
			// 移动到某经纬度
			outer.activity.baiduMap.animateMapStatus(loctionUpdate);
		}
	}
}
