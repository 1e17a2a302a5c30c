/*
 * Tapping a row in the route list makes the adapter expand or collapse that row's detail view. The
 * position and id arguments are not consulted.
 */
package com.wellavan.lightapp.visit;

import android.view.View;
import android.widget.AdapterView;

class RouteVisitManagerItemClickListener implements AdapterView.OnItemClickListener {
  final RouteVisitManagerActivity activity;

  RouteVisitManagerItemClickListener(RouteVisitManagerActivity activity) {
    this.activity = activity;
  }

  public void onItemClick(AdapterView<?> parent, View view, int position,
      long id) {
    activity.routeAdapter.toggleDetail(view);
  }
}
