/*
 * Listener for the route map confirm dialog. A click on button3 only dismisses the tip dialog and
 * leaves the activity open. Clicks on any other view id are ignored.
 */
package com.wellavan.lightapp.visit;

import android.view.View;

import com.welmerex.wellavan.client.R;
import com.wellavan.compons.view.ConfirmDialog;

class RouteVisiMapDismissClickListener implements ConfirmDialog.ConfirmDialogListener {
  final RouteVisiMapActivity activity;

  RouteVisiMapDismissClickListener(RouteVisiMapActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View view) {
    switch (view.getId()) {
    case R.id.button3:
      activity.tipDialog.dismiss();
      break;
    default:
      break;
    }
  }
}
