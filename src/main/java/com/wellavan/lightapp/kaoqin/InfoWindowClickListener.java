package com.wellavan.lightapp.kaoqin;

import com.baidu.mapapi.map.InfoWindow;

class InfoWindowClickListener implements InfoWindow.OnInfoWindowClickListener {

	final MarkerClickListener2 markerListener;
	
	InfoWindowClickListener(MarkerClickListener2 markListener){
		
		markerListener = markListener;
	}
	
	@Override
	public void onInfoWindowClick() {
		
		// Any tap on the info window hides it.
		markerListener.activity.baiduMap.hideInfoWindow();
	}

}
