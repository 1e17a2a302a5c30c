/*
 * Dialog listener on the contact edit screen whose only action is dismissing the tip dialog when
 * button3 is pressed; any other button id does nothing.
 */
package com.wellavan.lightapp.kehu;

import android.view.View;

import com.welmerex.wellavan.client.R;
import com.wellavan.compons.view.ConfirmDialog;

class ContactEditCancelListener implements ConfirmDialog.ConfirmDialogListener {
  final CMContactEditActivity activity;

  ContactEditCancelListener(CMContactEditActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View v) {
    switch (v.getId()) {
    case R.id.button3:
      activity.tipDialog.dismiss();
      break;
    default:
      break;
    }
  }
}
