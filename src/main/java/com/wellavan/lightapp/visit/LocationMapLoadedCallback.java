/*
 * Once the location map has loaded, adds its markers through LocationOverlayManager and zooms so
 * they all fit.
 */
package com.wellavan.lightapp.visit;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.overlayutil.OverlayManager;

class LocationMapLoadedCallback implements BaiduMap.OnMapLoadedCallback{
	final SeniorVisitLocationActivity activity;
	
	LocationMapLoadedCallback(SeniorVisitLocationActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onMapLoaded() {
		// Null or empty marker options skip both drawing and zooming.
		if (activity.markerOptions != null && activity.markerOptions.size() > 0) {
			OverlayManager overlayManager = new LocationOverlayManager(this,
					activity.baiduMap);
			overlayManager.addToMap();
			overlayManager.zoomToSpan();
		}
	}
}
