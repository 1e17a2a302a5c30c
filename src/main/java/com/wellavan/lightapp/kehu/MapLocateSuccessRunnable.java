/*
 * Applies a location result to the Baidu map activity. It stores the location as currentLocation,
 * converts it to Baidu coordinates, adds the point to the bounds and refits the map, sets the
 * my-location marker, centres the map on the point and shows the address. A null location changes
 * nothing.
 */
package com.wellavan.lightapp.kehu;

import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;
import com.welmerex.wellavan.client.R;
import com.wellavan.compons.location.CoordUtil;
import com.wellavan.compons.location.LocationInfo;

class MapLocateSuccessRunnable implements Runnable
{
	final CMCustomerNearByMapActivity.LocationCallback activityRef;
	final LocationInfo location;
	MapLocateSuccessRunnable(CMCustomerNearByMapActivity.LocationCallback callback,
			LocationInfo location)
	{
		activityRef = callback;
		this.location = location;
	}

	@Override
	public void run()
	{
		if (location != null) {
			activityRef.activity.currentLocation = location;
			// cd holds latitude at index 0 and longitude at index 1, matching the LatLng(lat, lng)
			// and builder calls below.
			double[] cd = CoordUtil.convertToBaidu(location.getLatitude(),
					location.getLongitude(), LocationInfo.LOC_TYPE_3);
			// The point is added before fitMapToBounds() so that the refit covers it.
			activityRef.activity.boundsBuilder.include(new LatLng(cd[0], cd[1]));
			activityRef.activity.fitMapToBounds();
			MyLocationData locationData = new MyLocationData.Builder()
					.accuracy((float) location.getRadius()).direction(100)
					.latitude(cd[0]).longitude(cd[1]).build();
			activityRef.activity.baiduMap.setMyLocationData(locationData);
			MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(new LatLng(cd[0],
					cd[1]));
			activityRef.activity.baiduMap.animateMapStatus(u);
			activityRef.activity.locationTv.setText(activityRef.activity.getString(R.string.current_location_2)
					+ location.getAddress());
		}

	}
}
