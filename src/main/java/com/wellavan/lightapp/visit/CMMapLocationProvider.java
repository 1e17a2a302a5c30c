/*
 * Gives the customer map pager adapter the map screen's current location, which is the last fix
 * stored by CMMapLocateRunnable.
 */
package com.wellavan.lightapp.visit;

import com.wellavan.compons.location.LocationInfo;
import com.wellavan.lightapp.kehu.model.CustomerMapPagerAdapter;

class CMMapLocationProvider implements CustomerMapPagerAdapter.LocationProvider {

	final SeniorVisitCMMapActivity activity;

	CMMapLocationProvider(SeniorVisitCMMapActivity activity) {
		this.activity = activity;

	}

	@Override
	public LocationInfo getLocation() {
		return activity.currentLocation;
	}

}
