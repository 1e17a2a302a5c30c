/*
 * Hides the info window of an attendance marker when the user taps that window, by calling
 * hideInfoWindow on the activity's locationAddressView.
 */
package com.wellavan.lightapp.kaoqin;

import com.baidu.mapapi.map.InfoWindow;

class KaoQinMapInfoWindowClickListener implements InfoWindow.OnInfoWindowClickListener {
	final KaoQinMapMarkerClickListener owner;

	KaoQinMapInfoWindowClickListener(KaoQinMapMarkerClickListener kaoqinmapmarkerclicklistener) {
		owner = kaoqinmapmarkerclicklistener;
	}

	@Override
	public void onInfoWindowClick() {
		owner.activity.locationAddressView.hideInfoWindow();
	}
}
