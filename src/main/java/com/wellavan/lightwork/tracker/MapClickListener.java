/*
 * Hides any open info window when the user taps the Baidu map in TrackerMapActivity, and leaves
 * taps on points of interest unhandled.
 */
package com.wellavan.lightwork.tracker;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.model.LatLng;

class MapClickListener implements BaiduMap.OnMapClickListener  {
    final TrackerMapActivity activity;

    MapClickListener(TrackerMapActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onMapPoiClick(MapPoi mapPoi) {
        return false;
    }

    @Override
    public void onMapClick(LatLng latLng) {
        activity.baiduMap.hideInfoWindow();
    }
}
