/*
 * Pull-to-refresh on the route-setting list only ends the refresh indicator with an empty label.
 * It fetches nothing and leaves routes untouched.
 */
package com.wellavan.lightapp.visit;

import com.wellavan.lightapp.dailyreport.view.CustomListview;

class RouteSettingRefreshListener implements CustomListview.OnRefreshListener {
    final SeniorVisitRouteSettingActivity activity;

    RouteSettingRefreshListener(SeniorVisitRouteSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh() {
        activity.listView.onRefreshComplete("");
    }
}
