/*
 * Once the Baidu map reports it has loaded, draws the activity's plans as overlays and zooms the
 * map to fit them. Both steps are skipped when plans is null or empty.
 */
package com.wellavan.lightapp.visit;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.overlayutil.OverlayManager;

/**
 * 地图加载完成监听器
 * 地图加载完成后添加覆盖物并缩放至其显示范围
 */
class MapLoadedListener implements BaiduMap.OnMapLoadedCallback {
    final SeniorVisitPlanMapActivity activity;

    MapLoadedListener(SeniorVisitPlanMapActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onMapLoaded() {
        if (activity.plans != null && activity.plans.size() > 0) {
            OverlayManager manager = new PlanOverlayManager(this, activity.baiduMap);
            // addToMap runs before zoomToSpan so that the span is computed over the overlays just
            // added.
            manager.addToMap();
            manager.zoomToSpan();
        }
    }
}
