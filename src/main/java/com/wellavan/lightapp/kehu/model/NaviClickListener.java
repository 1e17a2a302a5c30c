/*
 * Starts navigation from the device's current location to one customer when that customer's
 * navigation button is clicked. The current location is read from the adapter's provider at click
 * time, and the customer's "lat,long" string is split into latitude and longitude. Both points are
 * converted with CoordUtil.convertToBaidu using LOC_TYPE_3 and passed to CoordUtil.startNavigation
 * with the adapter's context. Nothing happens when there is no provider, no location, or no
 * comma-separated pair.
 */
package com.wellavan.lightapp.kehu.model;

import android.text.TextUtils;
import android.view.View;

import com.baidu.mapapi.model.LatLng;
import com.wellavan.compons.location.CoordUtil;
import com.wellavan.compons.location.LocationInfo;

class NaviClickListener implements View.OnClickListener {
	final CustomerMapPagerAdapter adapter;
	final CustomerInfo item;

	NaviClickListener(CustomerMapPagerAdapter adapter, CustomerInfo item) {
		this.adapter = adapter;
		this.item = item;
	}

	@Override
	public void onClick(View v) {
		if (adapter.locationProvider != null && adapter.locationProvider.getLocation() != null
				&& !TextUtils.isEmpty(item.location) && item.location.split(",").length > 1) {
			LocationInfo currentLoc = adapter.locationProvider.getLocation();
			Double cLLa = Double.parseDouble(item.location.split(",")[0]);
			Double cLLg = Double.parseDouble(item.location.split(",")[1]);
			double[] fromLoc = CoordUtil.convertToBaidu(currentLoc.getLatitude(), currentLoc.getLongitude(),
					LocationInfo.LOC_TYPE_3);
			double[] toLoc = CoordUtil.convertToBaidu(cLLa.doubleValue(), cLLg.doubleValue(), LocationInfo.LOC_TYPE_3);
			CoordUtil.startNavigation(new LatLng(fromLoc[0], fromLoc[1]), new LatLng(toLoc[0], toLoc[1]),
					adapter.context);
		}
	}
}
