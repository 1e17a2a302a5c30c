package com.wellavan.lightwork.tracker;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.overlayutil.OverlayManager;

import java.util.List;

/**
 * The track point markers of one person's day, zoomed to fit together.
 */
class MarkerOverlayManager extends OverlayManager {

	final TrackerMapActivity activity;

	MarkerOverlayManager(TrackerMapActivity activity, BaiduMap baiduMap) {
		super(baiduMap);
		this.activity = activity;
	}

	@Override
	public List<OverlayOptions> getOverlayOptions() {
		return activity.overlayOptionsList;
	}
}
