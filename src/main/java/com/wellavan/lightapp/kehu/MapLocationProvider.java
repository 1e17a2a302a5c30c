/*
 * Gives the map pager adapter whatever currentLocation holds when it is asked.
 * MapLocateSuccessRunnable updates that field on each successful lookup.
 */
package com.wellavan.lightapp.kehu;

import com.wellavan.compons.location.LocationInfo;
import com.wellavan.lightapp.kehu.model.CustomerMapPagerAdapter;

class MapLocationProvider implements CustomerMapPagerAdapter.LocationProvider
{
	final CMCustomerNearByMapActivity activity;
	MapLocationProvider(CMCustomerNearByMapActivity activity)
	{
		this.activity = activity;
	}
	@Override
	public LocationInfo getLocation()
	{
		return activity.currentLocation;
	}
}
