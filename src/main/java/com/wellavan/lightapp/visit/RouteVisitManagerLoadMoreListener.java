/*
 * When the list asks for more rows, this loads the next route page using the pageIndex the handler
 * last advanced.
 */
package com.wellavan.lightapp.visit;

import com.wellavan.lightapp.dailyreport.view.CustomListview;

class RouteVisitManagerLoadMoreListener implements CustomListview.HistoryListener {
  final RouteVisitManagerActivity activity;

  RouteVisitManagerLoadMoreListener(RouteVisitManagerActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onLoadMore() {
    activity.loadRouteList();
  }
}
