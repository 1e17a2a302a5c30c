/*
 * Answers the exit dialog on the contact edit screen: button1 closes it and leaves through
 * exitWithResult, button2 just closes it, other ids are ignored.
 */
package com.wellavan.lightapp.kehu;

import android.view.View;

import com.welmerex.wellavan.client.R;
import com.wellavan.compons.view.ConfirmDialog;

class ContactEditSaveDialogListener implements ConfirmDialog.ConfirmDialogListener {
  final CMContactEditActivity activity;

  ContactEditSaveDialogListener(CMContactEditActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View v) {
    switch (v.getId()) {
    case R.id.button1:
      activity.exitDialog.dismiss();
      activity.exitWithResult();
      break;
    case R.id.button2:
      activity.exitDialog.dismiss();
      break;
    default:
      break;
    }
  }
}
