package com.wellavan.lightapp.kaoqin;

import com.baidu.mapapi.map.InfoWindow;

/**
 * Tapping the info window hides it.
 */
class InfoWindowClickListener3
        implements InfoWindow.OnInfoWindowClickListener {
    final MarkerClickListener4 markerListener;

    InfoWindowClickListener3(MarkerClickListener4 listener) {
        markerListener = listener;
    }

    @Override
    public void onInfoWindowClick() {
        markerListener.activity.baiduMap.hideInfoWindow();
    }
}
