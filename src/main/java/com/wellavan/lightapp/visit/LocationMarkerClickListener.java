/*
 * Routes marker taps on the location map. Any z-index other than 600 is used directly as the page
 * index, so z-index 2 moves the pager to page 2 and shows that item on the map. Z-index 600 shows
 * the popup for the current page.
 */
package com.wellavan.lightapp.visit;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.Marker;

class LocationMarkerClickListener implements BaiduMap.OnMarkerClickListener{
	
	final SeniorVisitLocationActivity activity;
	
	LocationMarkerClickListener(SeniorVisitLocationActivity activity){
		this.activity = activity;
		
	}

	@Override
	public boolean onMarkerClick(Marker marker) {
		int index = marker.getZIndex();
		//弹窗特殊处理
		if (index != 600) {
			activity.viewPager.setCurrentItem(index);
			activity.showItemOnMap(index);
		} else {
			activity.showMarkerPopup(marker, activity.viewPager.getCurrentItem());
		}
		return true;
	}
	

}
