/*
 * Links map markers to detail pages through their z-index, and every marker click is consumed by
 * returning true.
 */
package com.wellavan.lightapp.kaoqin;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.Marker;

class BusinesstripMarkerClickListener implements BaiduMap.OnMarkerClickListener {
    final NewKaoQinBusinesstripDetailActivity activity;

    BusinesstripMarkerClickListener(NewKaoQinBusinesstripDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        int index = marker.getZIndex();

        // Example: with baseZIndex 100, a marker at z-index 103 selects page 3, calls
        // showPosition(3) and opens its popup. The marker at z-index 600 opens the popup for the
        // current page, and any other index below the base is ignored.
        if (index != 600 && index >= activity.baseZIndex) {
            activity.pager.setCurrentItem(index - activity.baseZIndex);
            activity.showPosition(index - activity.baseZIndex);
            activity.showMarkerPopup(marker, index - activity.baseZIndex);
        } else if (index == 600){
            activity.showMarkerPopup(marker, activity.pager.getCurrentItem());
        }
        return true;
    }
}
