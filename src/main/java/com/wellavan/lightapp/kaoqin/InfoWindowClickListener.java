/*
 * Hides the map's info window when the user taps it. It reaches the activity's baiduMap through
 * the marker listener that created the window.
 */
package com.wellavan.lightapp.kaoqin;

import com.baidu.mapapi.map.InfoWindow;

class InfoWindowClickListener implements InfoWindow.OnInfoWindowClickListener {

	final NewScheduleDakaMarkerClickListener markerListener;
	
	InfoWindowClickListener(NewScheduleDakaMarkerClickListener markListener){
		
		markerListener = markListener;
	}
	
	@Override
	public void onInfoWindowClick() {
		
		markerListener.activity.baiduMap.hideInfoWindow();
	}

}
