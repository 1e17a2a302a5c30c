/*
 * Customer loader callback that reloads the route list on each page event. It uses the activity's
 * own pageIndex rather than the one passed in, and does nothing when loading starts.
 */
package com.wellavan.lightapp.visit;

import com.wellavan.lightapp.kehu.customer.CustomerLoader;

class RouteVisitManagerPageListener implements CustomerLoader.LoadCallback {
  final RouteVisitManagerActivity activity;

  RouteVisitManagerPageListener(RouteVisitManagerActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onLoadStart() {
  }

  @Override
  public void onLoadPage(int pageIndex) {
    activity.loadRouteList();
  }
}
