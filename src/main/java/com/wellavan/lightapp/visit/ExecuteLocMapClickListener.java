/*
 * When the execute-location map background is tapped and an info window exists, hides the window.
 * Taps on map points of interest are reported as not handled.
 */
package com.wellavan.lightapp.visit;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.model.LatLng;

class ExecuteLocMapClickListener  implements BaiduMap.OnMapClickListener {
	
	final SeniorVisitExecuteLocActivity activity;
	
	ExecuteLocMapClickListener(SeniorVisitExecuteLocActivity activity){
		this.activity = activity;
	}

	@Override
	public void onMapClick(LatLng latLng) {
		if (activity.infoWindow != null) {
			activity.baiduMap.hideInfoWindow();
		}
	}

	@Override
	public boolean onMapPoiClick(MapPoi mapPoi) {
		return false;
	}
}
