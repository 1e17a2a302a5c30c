/*
 * Routes marker taps by z-index. Z-index 600 shows info for the pager's current page. A z-index at
 * or above zIndexBase maps to page zIndex - zIndexBase; for example, with base 100, z-index 102
 * switches to page 2, shows its location and opens its info. Every tap returns true, consuming the
 * click.
 */
package com.wellavan.lightapp.kaoqin;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.Marker;

class TGangDakaMarkerClickListener implements BaiduMap.OnMarkerClickListener {
	final NewTGangDakaLocationActivity activity;

    TGangDakaMarkerClickListener(NewTGangDakaLocationActivity newtgangdakalocationactivity) {
		activity = newtgangdakalocationactivity;
	}

	@Override
	public boolean onMarkerClick(Marker marker) {
		
		int zindex = marker.getZIndex();
        if (zindex == 600) {
            activity.showMarkerInfo(marker, activity.viewPager.getCurrentItem());
        } else if (zindex >= activity.zIndexBase) {
			//切换页面
            activity.viewPager.setCurrentItem(zindex - activity.zIndexBase);
            activity.showLocation(zindex - activity.zIndexBase);
            activity.showMarkerInfo(marker, zindex- activity.zIndexBase);
        }
        return true;
	}
}
