package com.wellavan.lightapp.visit;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.overlayutil.OverlayManager;

import java.util.List;

/**
 * Puts the markers the map screen has built on the map, so the map can zoom to show them all.
 */
class RouteVisiMapOverlayManager extends OverlayManager {

	final RouteVisiMapLoadedCallback owner;

	RouteVisiMapOverlayManager(RouteVisiMapLoadedCallback owner, BaiduMap baiduMap) {
		super(baiduMap);
		this.owner = owner;
	}

	@Override
	public List<OverlayOptions> getOverlayOptions() {
		return owner.activity.overlayOptions;
	}
}
