/*
 * Links map markers to the plan pager. A marker's z-index is used as its page index, so tapping a
 * marker turns the pager to that page and highlights the marker.
 */
package com.wellavan.lightapp.visit;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.Marker;

/**
 * 标记点击监听器
 * 点击标记后切换到对应的列表页
 */
class MapMarkerClickListener implements BaiduMap.OnMarkerClickListener {

    private final SeniorVisitPlanMapActivity activity;

    MapMarkerClickListener(SeniorVisitPlanMapActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        int index = marker.getZIndex();
        // A marker whose z-index is 600 is left alone. Returning true reports every marker click
        // as consumed, including those skipped ones.
        if (index != 600) {
            activity.viewPager.setCurrentItem(index);
            activity.showMarker(index);
        }
        return true;
    }
}
