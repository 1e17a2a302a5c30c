/*
 * Once the map finishes loading, asks the owning fragment to add its built markers and start
 * watching camera changes.
 */
package com.wellavan.lightwork.tracker;

import com.baidu.mapapi.map.BaiduMap;

class MapLoadedListener implements BaiduMap.OnMapLoadedCallback {

	final TrackerMapFragment owner;

	MapLoadedListener(TrackerMapFragment trackerMapFragment) {
		owner = trackerMapFragment;
	}

	@Override
	public void onMapLoaded() {
		owner.addMarkersToMap();
	}


}
