/*
 * Watches camera changes and, once a change finishes, starts a marker rebuild on a background
 * thread if the zoom moved into another band or the center moved.
 */
package com.wellavan.lightwork.tracker;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatus;

class MapStatusListener implements BaiduMap.OnMapStatusChangeListener {

	final TrackerMapFragment owner;

	MapStatusListener(TrackerMapFragment trackerMapFragment) {
		owner = trackerMapFragment;
	}

	@Override
	public void onMapStatusChange(MapStatus status) {
		// do nothing
	}

	@Override
	public void onMapStatusChangeFinish(MapStatus status) {
		// Bands are above 10, 7 to 10, and below 7, so going from 12 to 9 or from 6 to 8 rebuilds.
		// A finished change that began above zoom 7 also rebuilds when the center moved or
		// lastCenter is still null.
		if ((owner.currentZoom > 10 && status.zoom <= 10)
				|| (owner.currentZoom <= 10 && owner.currentZoom >= 7 && status.zoom < 7)
				|| (owner.currentZoom <= 10 && owner.currentZoom >= 7 && status.zoom >= 10)
				|| (owner.currentZoom < 7 && status.zoom >= 7)
				|| (owner.currentZoom > 7 && 
				(owner.lastCenter==null || (owner.lastCenter.latitude != status.bound.getCenter().latitude 
						|| owner.lastCenter.longitude != status.bound.getCenter().longitude)))) {

			new ZoomRefreshThread(this).start();
		}
		// Stored after the check so the next change compares against this one.
		owner.currentZoom = status.zoom;
		owner.lastCenter = status.bound.getCenter();
	}

	@Override
	public void onMapStatusChangeStart(MapStatus status) {
		// do nothing
	}

	@Override
	public void onMapStatusChangeStart(MapStatus status, int reason) {
		// do nothing
	}

}
