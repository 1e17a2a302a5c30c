/*
 * Tapping empty map closes any open info window; a tap on a point of interest is reported back as
 * not handled.
 */
package com.wellavan.lightwork.tracker;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.model.LatLng;

class TrackerFragmentMapClickListener implements BaiduMap.OnMapClickListener {

	final TrackerMapFragment owner;

	TrackerFragmentMapClickListener(TrackerMapFragment trackerMapFragment) {
		owner = trackerMapFragment;
	}

	@Override
	public void onMapClick(LatLng point) {
		owner.baiduMap.hideInfoWindow();
	}

	@Override
	public boolean onMapPoiClick(MapPoi poi) {
		return false;
	}

}
