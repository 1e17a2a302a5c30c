/*
 * Applies one location result to the map activity: fills the address text, moves the my-location
 * marker and stores a copy of the fix as lastLocation. A null result only shows the failure hint.
 * Either way it ends by clearing the activity's locating flag.
 */
package com.wellavan.lightapp.kaoqin;

import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;
import com.welmerex.wellavan.client.R;
import com.wellavan.compons.location.CoordUtil;
import com.wellavan.compons.location.LocationInfo;

class LocationUpdateTask implements Runnable {
    final KaoQinMapActivity.MapLocationCallback holder;
    final LocationInfo locationInfo;

    LocationUpdateTask(KaoQinMapActivity.MapLocationCallback locationCallback,
            LocationInfo info) {
        holder = locationCallback;
        locationInfo = info;
    }

    @Override
    public void run() {
    if(locationInfo != null) {
		// 先判断定位信息中是否自带地址信息，否则重新进行逆地理编码
		String srcStr = locationInfo.getAddress();
		if(srcStr == null || srcStr.length() <= 0) {
			holder.activity.addressText.setText(holder.activity.getString(R.string.locating_tips)); 
			// The reverse-geocoded address is stored on the info, so the lastLocation copy made
			// below carries it; an empty result falls back to "lat,lng" text, e.g. 30.5 and 114.3
			// give "30.5,114.3".
			srcStr = CoordUtil.reverseGeocode(locationInfo.getLatitude(),
					locationInfo.getLongitude()); 
		    locationInfo.setAddress(srcStr);
			if(srcStr.length() > 0) {
				srcStr = locationInfo.getAddress();							
			} else {
				srcStr = String.format("%s,%s", locationInfo.getLatitude(),
						locationInfo.getLongitude());
			}
			holder.activity.addressText.setText(srcStr);
		} else {
			holder.activity.addressText.setText(srcStr);
		}
		
		//更新地图
		// 坐标转换
		double []locs = CoordUtil.convertToBaidu(locationInfo.getLatitude(),
		locationInfo.getLongitude(), locationInfo.getLocType());
		// Accuracy defaults to 500 when the fix reports a radius of zero or less; a radius of 35.5
		// is used as 35.5.
		float accuracy = 500;
		if(locationInfo.getRadius() > 0) {
	     	accuracy = (float) locationInfo.getRadius();
		}
		   
		// locs holds the coordinates converted for the fix's locType, as [latitude, longitude].
		MyLocationData locData = new MyLocationData.Builder().accuracy(accuracy).latitude(locs[0])
					.longitude(locs[1]).build();
		holder.activity.baiduMap.setMyLocationData(locData);
		 
		//只在第一次定位成功时将地图移到当前位置
		if(holder.activity.firstLocate) {
	    	// Only the first successful fix moves the camera; later fixes move the marker only.
	    	// Animation errors are swallowed, and firstLocate is cleared even then.
	    	try {
				MapStatusUpdate msuRight = MapStatusUpdateFactory.newLatLng(new LatLng(locData.latitude,locData.longitude));
				holder.activity.baiduMap.animateMapStatus(msuRight);
			} catch (Exception e) {
		
		    }
			holder.activity.firstLocate = false;
		}
		
		//记录最新定位成功时的位置
		holder.activity.lastLocation = new LocationInfo(locationInfo);
	
	} else {
		//定位失败
		holder.activity.addressText.setText(holder.activity.getString(R.string.kaoqin_locating_fail_refresh));
	}
	
	// Cleared on both paths so the activity knows this locate attempt has ended.
	holder.activity.locating = false;
    }
}
