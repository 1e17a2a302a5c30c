package com.wellavan.lightapp.dms.store;

import com.wellavan.compons.location.CoordUtil;
import com.wellavan.compons.location.LocationInfo;

/**
 * Stores a location result on the cart activity.
 */
class CartLocationResultTask implements Runnable {
	final DMSStoreCartActivity.RequestCallback cartRef;
	final LocationInfo locationResult;
	
	CartLocationResultTask(DMSStoreCartActivity.RequestCallback ref, LocationInfo result){
		cartRef = ref;
		locationResult = result;
	}
	
	@Override
	public void run() {
		// A null result blanks the address and coordinates, the same as CartLocationClearTask.
		if (locationResult != null) {
			//坐标转换
			CoordUtil
					.convertToBaidu(locationResult.getLatitude(),
							locationResult.getLongitude(),
							locationResult.getLocType());
			
			cartRef.activity.location = new LocationInfo(locationResult);
			cartRef.activity.storeParams.address = cartRef.activity.location.getAddress();
			// Coordinates are "latitude,longitude" text; for example, latitude 31.2 and longitude
			// 121.5 give "31.2,121.5".
			cartRef.activity.storeParams.coordinates = String.format("%s,%s", cartRef.activity.location.getLatitude(), cartRef.activity.location.getLongitude());
		} else {
			cartRef.activity.storeParams.address = "";
			cartRef.activity.storeParams.coordinates = "";
		}
	}
};
