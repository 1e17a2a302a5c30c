/*
 * Whenever the route map tip dialog is dismissed, by a button or any other way, this stores true
 * under RouteVisiMapActivity.TIP_KEY through AppHelper.saveBoolean.
 */
package com.wellavan.lightapp.visit;

import android.content.DialogInterface;

import com.welmerex.gaea.client.util.AppHelper;

class RouteVisiMapDismissListener implements DialogInterface.OnDismissListener {
  final RouteVisiMapActivity activity;

  RouteVisiMapDismissListener(RouteVisiMapActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onDismiss(DialogInterface dialog) {
    AppHelper.saveBoolean(activity, RouteVisiMapActivity.TIP_KEY, true);
  }
}
