/*
 * Once the Baidu map has loaded, builds an overlay manager over the activity's map, adds all its
 * overlays and then zooms so they fit the view.
 */
package com.wellavan.lightapp.visit;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.overlayutil.OverlayManager;

class VisitCustomerMapLoadedCallback implements BaiduMap.OnMapLoadedCallback
{
    
    final VisitCustomerMapActivity activity;
    
    VisitCustomerMapLoadedCallback(VisitCustomerMapActivity acty)
    {
        this.activity=acty;
    }
    @Override
    public void onMapLoaded()
    {
        // Overlays are added before zoomToSpan, because the span is computed from the overlays
        // already on the map.
        OverlayManager overlayManager = new VisitCustomerMapOverlayManager(this, activity.baiduMap);
        // 将所有的overlay 添加到地图上
        overlayManager.addToMap();
        // 缩放地图，使所有overlay都在合适的视野内
        overlayManager.zoomToSpan();
    }
    
}
