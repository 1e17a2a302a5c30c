/*
 * Draws the activity's attendance overlays once the map has loaded, through
 * AttendanceOverlayManager, and zooms the map to fit them. With null or empty overlayOptions,
 * nothing is added and the view is left unchanged.
 */
package com.wellavan.lightapp.kaoqin;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.overlayutil.OverlayManager;

class MapLoadedListener implements BaiduMap.OnMapLoadedCallback {
	final NewTGangDakaLocationActivity activity;

	MapLoadedListener(NewTGangDakaLocationActivity newtgangdakalocationactivity) {
		activity = newtgangdakalocationactivity;
	}

	@Override
	public void onMapLoaded() {
		if (activity.overlayOptions != null && activity.overlayOptions.size() > 0) {
			OverlayManager manager = new AttendanceOverlayManager(this, activity.baiduMap);
			manager.addToMap();
			manager.zoomToSpan();
		}
	}
}
