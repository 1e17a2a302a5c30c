package com.wellavan.lightwork.tracker;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.overlayutil.OverlayManager;

import java.util.List;

/**
 * Puts the markers the distribution map has built on the map.
 */
class DistributionOverlayManager extends OverlayManager {

	final TrackerMapFragment fragment;

	DistributionOverlayManager(TrackerMapFragment fragment, BaiduMap baiduMap) {
		super(baiduMap);
		this.fragment = fragment;
	}

	@Override
	public List<OverlayOptions> getOverlayOptions() {
		return fragment.markerOptions;
	}
}
