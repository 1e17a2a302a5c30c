package com.wellavan.lightapp.kehu;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.overlayutil.OverlayManager;

import java.util.List;

/**
 * The marker of the position being marked for a customer, zoomed to fit.
 */
class LabelOverlayManager extends OverlayManager {

	final CMAddCustomerMapLableActivity activity;

	LabelOverlayManager(CMAddCustomerMapLableActivity activity, BaiduMap baiduMap) {
		super(baiduMap);
		this.activity = activity;
	}

	@Override
	public List<OverlayOptions> getOverlayOptions() {
		return activity.overlayOptions;
	}
}
