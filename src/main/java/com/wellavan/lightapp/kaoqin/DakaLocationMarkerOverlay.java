package com.wellavan.lightapp.kaoqin;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.overlayutil.OverlayManager;

import java.util.List;

/**
 * 把页面已生成的打卡位置的标记放到地图上，以便缩放到全部可见。
 */
class DakaLocationMarkerOverlay extends OverlayManager {

	final MapLoadedCallback owner;

	DakaLocationMarkerOverlay(MapLoadedCallback owner, BaiduMap baiduMap) {
		super(baiduMap);
		this.owner = owner;
	}

	@Override
	public List<OverlayOptions> getOverlayOptions() {
		return owner.activity.overlayOptions;
	}
}
