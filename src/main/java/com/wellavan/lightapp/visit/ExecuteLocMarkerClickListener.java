/*
 * Routes marker taps on the execute-location map. Z-index 600 gets special handling: it shows the
 * popup for the current page. Other markers at or above zIndexBase store their page as the z-index
 * minus zIndexBase. Every tap is reported as consumed.
 */
package com.wellavan.lightapp.visit;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.Marker;

class ExecuteLocMarkerClickListener implements BaiduMap.OnMarkerClickListener{
	
	final SeniorVisitExecuteLocActivity activity;
	
	ExecuteLocMarkerClickListener(SeniorVisitExecuteLocActivity activity){
		this.activity = activity;
		
	}

	@Override
	public boolean onMarkerClick(Marker marker) {
		int index = marker.getZIndex();
		//弹窗特殊处理
		if (index != 600 && index >= activity.zIndexBase) {
			// For example, with zIndexBase 1000, a marker at z-index 1003 moves to page 3, selects
			// it and shows its popup. Markers below zIndexBase do nothing.
			activity.viewPager.setCurrentItem(index - activity.zIndexBase);
			activity.selectPage(index - activity.zIndexBase);
			activity.showMarkerPopup(marker,
					index - activity.zIndexBase);
		} else if (index == 600) {
			activity.showMarkerPopup(marker, activity.viewPager.getCurrentItem());
		}
		return true;
	}
	

}
