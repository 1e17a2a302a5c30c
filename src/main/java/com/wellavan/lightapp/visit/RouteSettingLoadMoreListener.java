/*
 * Calls loadRoutes on load-more. The page number is not raised here; the route-setting handler
 * raises it when a full page arrives.
 */
package com.wellavan.lightapp.visit;

import com.wellavan.lightapp.dailyreport.view.CustomListview;

class RouteSettingLoadMoreListener implements CustomListview.HistoryListener {
    final SeniorVisitRouteSettingActivity activity;

    RouteSettingLoadMoreListener(SeniorVisitRouteSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoadMore() {
        activity.loadRoutes();
    }
}
