/*
 * Once the map has finished loading, this draws the activity's prepared overlay options through a
 * ChepuLocationOverlayManager and zooms the map so that all of them fit. Nothing is drawn when the
 * option list is null or empty.
 */
package com.wellavan.lightapp.dms.chepu;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.overlayutil.OverlayManager;

// 百度地图加载完成后的回调
class ChepuLocationMapLoadedCallback implements BaiduMap.OnMapLoadedCallback{

	final ChepuLocationActivity activity;
	
	ChepuLocationMapLoadedCallback(ChepuLocationActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onMapLoaded() {
		if(activity.overlayOptions != null && activity.overlayOptions.size() > 0){
			OverlayManager overlayManager = new ChepuLocationOverlayManager(this, activity.baiduMap);
			overlayManager.addToMap();
			overlayManager.zoomToSpan();
		}
	}

}
