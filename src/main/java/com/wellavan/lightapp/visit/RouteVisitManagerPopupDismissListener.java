/*
 * Whenever the route popup is dismissed, this saves false under "route_first_hint" in the
 * activity's context through AppHelper.saveBoolean.
 */
package com.wellavan.lightapp.visit;

import android.widget.PopupWindow;

import com.welmerex.gaea.client.util.AppHelper;

class RouteVisitManagerPopupDismissListener implements PopupWindow.OnDismissListener {
  final RouteVisitManagerActivity activity;

  RouteVisitManagerPopupDismissListener(RouteVisitManagerActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onDismiss() {
    AppHelper.saveBoolean(activity.context, "route_first_hint", false);
  }
}
