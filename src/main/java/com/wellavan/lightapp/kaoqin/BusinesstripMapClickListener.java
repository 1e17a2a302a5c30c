/*
 * Click listener for the trip detail map. A tap on the map hides the info window only when
 * infoWindow has been set, and POI taps do nothing and return false.
 */
package com.wellavan.lightapp.kaoqin;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.model.LatLng;

class BusinesstripMapClickListener implements BaiduMap.OnMapClickListener {
    final NewKaoQinBusinesstripDetailActivity activity;

    BusinesstripMapClickListener(NewKaoQinBusinesstripDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onMapClick(LatLng latLng) {
        if (activity.infoWindow != null) {
            activity.baiduMap.hideInfoWindow();
        }
    }

    @Override
    public boolean onMapPoiClick(MapPoi mapPoi) {
        return false;
    }
}
