/*
 * Applies a location result to the order info screen: with a location, the screen keeps its own
 * LocationInfo instance and the order gets its address and coordinates; without one, both order
 * fields are cleared.
 */
package com.wellavan.lightapp.dms.caigoudingdan;

import com.wellavan.compons.location.LocationInfo;

class OrderInfoLocationRunnable implements Runnable {
	final DMSCGOrderInfoActivity.ResultListener listener;
	final LocationInfo locationInfo;

	OrderInfoLocationRunnable(DMSCGOrderInfoActivity.ResultListener listener, LocationInfo info) {
		this.listener = listener;
		this.locationInfo = info;
	}

	public void run() {
		if (this.locationInfo != null) {
			this.listener.activity.location = new LocationInfo(this.locationInfo);
			this.listener.activity.order.locationA = this.listener.activity.location.getAddress();
			// Coordinates are written latitude first and comma separated: latitude 31.2 and
			// longitude 121.5 give "31.2,121.5".
			this.listener.activity.order.locationC = String.format("%s,%s",
					new Object[] { Double.valueOf(this.listener.activity.location.getLatitude()),
							Double.valueOf(this.listener.activity.location.getLongitude()) });
			return;
		}
		// A null result clears the same two fields as the clear runnable does.
		this.listener.activity.order.locationA = "";
		this.listener.activity.order.locationC = "";
	}
}
