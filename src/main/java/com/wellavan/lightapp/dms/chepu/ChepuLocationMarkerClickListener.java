/*
 * A click on a map marker moves the pager and the marker highlight to that marker's position. The
 * position is read from the marker's z-index.
 */
package com.wellavan.lightapp.dms.chepu;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.Marker;

class ChepuLocationMarkerClickListener implements BaiduMap.OnMarkerClickListener{

	final ChepuLocationActivity activity;
	
	ChepuLocationMarkerClickListener(ChepuLocationActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public boolean onMarkerClick(Marker marker) {
		int index = marker.getZIndex();
		// Markers with a z-index of 600 change nothing. The method still returns true for every
		// marker, so each click is consumed.
		if(index != 600){
			activity.pager.setCurrentItem(index);
			activity.showMarker(index);
		}
		return true;
	}

}
