/*
 * Applies a location fix to the punch-in screen. It stores a copy of the fix in the activity,
 * converts the coordinates with CoordUtil.convertToBaidu, draws them as the user's position and
 * animates the map to it. It then re-enables refresh and shows the address. A null location is
 * handed to the callback's onLocationFailed instead. As on failure, an attendance type chosen
 * earlier makes checkAttendancePoint run again with the new location.
 */
package com.wellavan.lightapp.kaoqin;

import android.text.TextUtils;

import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;
import com.welmerex.gaea.client.util.FileLog;
import com.welmerex.wellavan.client.R;
import com.wellavan.compons.location.CoordUtil;
import com.wellavan.compons.location.LocationInfo;

class LocationSuccessRunnable implements Runnable {
	final NewTGangDakaActivity.DakaLocationCallback locator;
	final LocationInfo location;

	LocationSuccessRunnable(NewTGangDakaActivity.DakaLocationCallback locationcallback, LocationInfo locationinfo) {
		locator = locationcallback;
		location = locationinfo;
	}

	@Override
	public void run() {
		if (location != null) {

			// 获取到的位置
			locator.activity.location = new LocationInfo(location);

			FileLog.writeLocLog("获取到位置：" + location.toString() + ";回调处理开始!");

			// The returned array holds latitude at index 0 and longitude at index 1, as used when
			// building locData below.
			double adjust[] = CoordUtil.convertToBaidu(location.getLatitude() ,location.getLongitude() , location.getLocType());

			// A radius of zero or below is replaced by 500 for the accuracy circle; for example
			// radius 0 becomes 500, while radius 35 stays 35.
			MyLocationData locData = new MyLocationData.Builder().accuracy(
					(float) (location.getRadius() <= 0 ? 500 : location.getRadius())) // 半径
					.latitude(adjust[0]).longitude(adjust[1]).build();
			locator.activity.baiduMap.setMyLocationData(locData);
			MapStatusUpdate msu = MapStatusUpdateFactory
					.newLatLng(new LatLng(locData.latitude, locData.longitude));
			locator.activity.baiduMap.animateMapStatus(msu);

			locator.activity.refreshButton.setEnabled(true);
			// If the stored address is empty, the label shows a
			// located-but-address-could-not-be-parsed message instead.
			locator.activity.locationAddressView.setText((!TextUtils.isEmpty(locator.activity.location.getAddress()) ? locator.activity.location
					.getAddress() : this.locator.activity.getString(R.string.locate_success)
					+ "，" + this.locator.activity.getString(R.string.kaoqin_cannot_parsed_addr)));

			//如果之前已经选择过考勤类型，则需要重新进行数据的更新
			if(locator.activity.selectedType >= 0){
				locator.activity.checkAttendancePoint(locator.activity.selectedType);
			}

		} else {
			locator.onLocationFailed();
		}
	}
}
