/*
 * Once the detail map has loaded, draws the activity's overlay options as a marker overlay and
 * zooms the map to fit them. When the options are null or empty, the map is left untouched.
 */
package com.wellavan.lightapp.kaoqin;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.overlayutil.OverlayManager;

class BusinesstripMapLoadedCallback implements BaiduMap.OnMapLoadedCallback {
    final NewKaoQinBusinesstripDetailActivity activity;

    BusinesstripMapLoadedCallback(NewKaoQinBusinesstripDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onMapLoaded() {
        if (activity.overlayOptions != null && activity.overlayOptions.size() > 0) {
            OverlayManager marks = new BusinesstripMarkerOverlay(this, activity.baiduMap);
            marks.addToMap();
            marks.zoomToSpan();
        }
    }
}
