/*
 * Applies a location fix to the customer map screen. With a non-null fix it stores the fix,
 * converts it to Baidu coordinates, widens and refits the map bounds, sets the my-location data,
 * pans the map there and writes the address into the label. When the screen is not in nearby mode,
 * it then recomputes each selected customer's distance from the fix and rebinds the pager with the
 * updated customers.
 */
package com.wellavan.lightapp.visit;

import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;
import com.welmerex.gaea.client.util.StringUtils;
import com.welmerex.wellavan.client.R;
import com.wellavan.compons.location.CoordUtil;
import com.wellavan.compons.location.LocationInfo;
import com.wellavan.lightapp.kehu.customer.CustomerLoader;
import com.wellavan.lightapp.kehu.model.CustomerInfo;

import java.util.ArrayList;

class CMMapLocateRunnable implements Runnable{
	final SeniorVisitCMMapActivity.MapLocationCallback outer;
	final LocationInfo location;
	
	CMMapLocateRunnable(SeniorVisitCMMapActivity.MapLocationCallback outer,LocationInfo location){
		this.outer = outer;
		this.location = location;
	}

	@Override
	public void run() {
		// A null fix leaves the whole screen unchanged.
		if(null != location){
			outer.activity.currentLocation = location;

			// The map uses the converted coordinates, while the distance step below uses the raw
			// latitude and longitude of the fix.
			double[] coord = CoordUtil.convertToBaidu(location.getLatitude(),
					location.getLongitude(), LocationInfo.LOC_TYPE_3);

			// The bounds are widened before fitBounds runs, so the refit covers this fix along
			// with any points already included.
			outer.activity.boundsBuilder.include(new LatLng(coord[0], coord[1]));
			outer.activity.fitBounds(); //更新地图上的跨度

			// 构造定位数据
			MyLocationData locData = new MyLocationData.Builder()
					.accuracy((float)location.getRadius())
					// 此处设置开发者获取到的方向信息，顺时针0-360
					.direction(100).latitude(coord[0])
					.longitude(coord[1]).build();
			// 设置定位数据
			outer.activity.baiduMap.setMyLocationData(locData);
			MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(new LatLng(coord[0], coord[1]));
			outer.activity.baiduMap.animateMapStatus(u); 

			String locLatLng = String.format("%s,%s",location.getLatitude(),
					location.getLongitude());

			outer.activity.locationText.setText(outer.activity.getString(R.string.current_location_2)
					+ location.getAddress());

			if(!outer.activity.isNear){
				if(outer.activity.selectedCustomers != null) {
					CustomerInfo customerInfo;
					for (int i = 0; i < outer.activity.selectedCustomers.size(); i++) {
						// Skips a customer without "lat,lng" coordinates, so that customer
						// keeps its old distance.
						if(outer.activity.selectedCustomers.get(i).location == null 
								|| !outer.activity.selectedCustomers.get(i).location.contains(",")) {
							continue;
						}
						customerInfo = outer.activity.selectedCustomers.get(i);
						ArrayList<String> latLong = new ArrayList<String>();
						// A customer location is stored as "lat,lng", so part 1 is the longitude
						// and part 0 the latitude. calcDistance takes longitude before latitude
						// for both points, and the cast to int drops the fraction.
						StringUtils.split(customerInfo.location,','  ,latLong);
						customerInfo.distance =(int)CustomerLoader.calcDistance(Double.parseDouble(latLong.get(1)),
								Double.parseDouble(latLong.get(0)), location.getLongitude(), location.getLatitude());
					}

					outer.activity.pagerAdapter.setItems(outer.activity.selectedCustomers);
					// Setting the adapter again makes the pager rebuild its pages with the new
					// distances.
					outer.activity.pager.setAdapter(outer.activity.pagerAdapter);
				}
			}
		}
	}
}
