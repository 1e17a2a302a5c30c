/*
 * Runnable that copies a location fix into the sales form: it stores a copy on the activity and
 * fills the order's address and coordinate fields, or clears both when no fix arrived.
 */
package com.wellavan.lightapp.sales;

import com.wellavan.compons.location.CoordUtil;
import com.wellavan.compons.location.LocationInfo;

class SetLocationTask implements Runnable {
	final SalesInfoActivity.UploadCallback holder;
	final LocationInfo location;
	SetLocationTask(SalesInfoActivity.UploadCallback holder, LocationInfo location){
		this.holder = holder;
		this.location = location;
	}
	@Override
	public void run() {
		if (location != null) {
			CoordUtil.convertToBaidu(location.getLatitude(),
					location.getLongitude(), location.getLocType());
			holder.activity.locationInfo = new LocationInfo(location);
			holder.activity.salesOrder.locationA = holder.activity.locationInfo.getAddress() ;
			// Coordinates are written as latitude, comma, longitude, e.g. "31.2,121.5".
			holder.activity.salesOrder.locationC = String.format("%s,%s", holder.activity.locationInfo.getLatitude(), holder.activity.locationInfo.getLongitude()) ;
		}
		else {
			holder.activity.salesOrder.locationA = "";
			holder.activity.salesOrder.locationC = "";
		}
	}
	
}
