/*
 * On pull-to-refresh, this resets to page 1 and clears visitList before loading. That way the
 * handler's append rebuilds the list instead of adding to old rows.
 */
package com.wellavan.lightapp.visit;

import com.wellavan.lightapp.dailyreport.view.CustomListview;

class RouteVisitManagerRefreshListener implements CustomListview.OnRefreshListener {
  final RouteVisitManagerActivity activity;

  RouteVisitManagerRefreshListener(RouteVisitManagerActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onRefresh() {
    activity.pageIndex = 1;
    activity.visitList.clear();
    activity.loadRouteList();
  }
}
