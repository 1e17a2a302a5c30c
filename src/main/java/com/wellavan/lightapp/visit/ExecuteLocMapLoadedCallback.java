/*
 * Once the execute-location map has loaded, adds its overlays through ExecuteLocOverlayManager and
 * zooms so that all of them fit.
 */
package com.wellavan.lightapp.visit;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.overlayutil.OverlayManager;

class ExecuteLocMapLoadedCallback implements BaiduMap.OnMapLoadedCallback{
	final SeniorVisitExecuteLocActivity activity;
	
	ExecuteLocMapLoadedCallback(SeniorVisitExecuteLocActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onMapLoaded() {
		// Null or empty overlay options skip both drawing and zooming.
		if (activity.overlayOptions != null && activity.overlayOptions.size() > 0) {
			OverlayManager overlayManager = new ExecuteLocOverlayManager(this,
					activity.baiduMap);
			overlayManager.addToMap();
			overlayManager.zoomToSpan();
		}
	}
}
