/*
 * Hides the map info window when it is tapped, reaching the map through the marker listener that
 * created this object.
 */
package com.wellavan.lightapp.kaoqin;

import com.baidu.mapapi.map.InfoWindow;

class NewTGangDakaInfoWindowClickListener implements InfoWindow.OnInfoWindowClickListener {
  final NewTGangDakaMarkerClickListener owner;

	NewTGangDakaInfoWindowClickListener(final NewTGangDakaMarkerClickListener markerListener) {
		this.owner = markerListener;
	}

	@Override
	public void onInfoWindowClick() {
		owner.activity.baiduMap.hideInfoWindow();
	}
}
