package com.wellavan.lightapp.kehu;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.overlayutil.OverlayManager;

import java.util.List;

/**
 * The customer markers of the map sketch, zoomed to fit together.
 */
class MarkerOverlayManager extends OverlayManager {

	final CustomerMapSketchActivity activity;

	MarkerOverlayManager(CustomerMapSketchActivity activity, BaiduMap baiduMap) {
		super(baiduMap);
		this.activity = activity;
	}

	@Override
	public List<OverlayOptions> getOverlayOptions() {
		return activity.markerOptions;
	}
}
