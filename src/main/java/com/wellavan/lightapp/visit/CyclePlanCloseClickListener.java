/*
 * Listener for the cycle-plan confirm dialog. A click on button3 finishes the activity and then
 * dismisses its tip dialog. Clicks on any other view id are ignored.
 */
package com.wellavan.lightapp.visit;

import android.view.View;

import com.welmerex.wellavan.client.R;
import com.wellavan.compons.view.ConfirmDialog;

class CyclePlanCloseClickListener implements ConfirmDialog.ConfirmDialogListener {
  final CyclePlanActivity activity;

  CyclePlanCloseClickListener(CyclePlanActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View view) {
    switch (view.getId()) {
    case R.id.button3:
      activity.finish();
      activity.tipDialog.dismiss();
      break;
    default:
      break;
    }
  }
}
