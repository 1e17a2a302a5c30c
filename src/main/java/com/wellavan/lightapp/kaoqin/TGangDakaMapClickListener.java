/*
 * Hides the map's info window when the user taps an empty part of the map, if the activity
 * currently has one. Taps on POIs return false, so the click is not consumed.
 */
package com.wellavan.lightapp.kaoqin;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.model.LatLng;

class TGangDakaMapClickListener implements BaiduMap.OnMapClickListener {
	final NewTGangDakaLocationActivity activity;

    TGangDakaMapClickListener(NewTGangDakaLocationActivity newtgangdakalocationactivity) {
		activity = newtgangdakalocationactivity;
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
