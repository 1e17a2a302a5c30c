package com.wellavan.lightapp.dms.chepu;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.overlayutil.OverlayManager;

import java.util.List;

/**
 * Puts the customer markers the location screen has drawn on the map, so the map can zoom to show
 * them all.
 */
class ChepuLocationOverlayManager extends OverlayManager {

	final ChepuLocationMapLoadedCallback owner;

	ChepuLocationOverlayManager(ChepuLocationMapLoadedCallback owner, BaiduMap baiduMap) {
		super(baiduMap);
		this.owner = owner;
	}

	@Override
	public List<OverlayOptions> getOverlayOptions() {
		return owner.activity.overlayOptions;
	}
}
