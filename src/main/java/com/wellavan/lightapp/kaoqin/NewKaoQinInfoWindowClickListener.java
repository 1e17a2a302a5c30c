/*
 * Tapping the info window opened by NewKaoQinMarkerClickListener hides the map's info window; the
 * marker listener is held only to reach its activity's baiduMap.
 */
package com.wellavan.lightapp.kaoqin;

import com.baidu.mapapi.map.InfoWindow;

class NewKaoQinInfoWindowClickListener
        implements InfoWindow.OnInfoWindowClickListener {
    final NewKaoQinMarkerClickListener markerListener;

    NewKaoQinInfoWindowClickListener(NewKaoQinMarkerClickListener listener) {
        markerListener = listener;
    }

    @Override
    public void onInfoWindowClick() {
        markerListener.activity.baiduMap.hideInfoWindow();
    }
}
