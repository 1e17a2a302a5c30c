/*
 * Confirm-dialog listener for the password-change activity. Pressing button3 only dismisses
 * confirmDialog and leaves the activity open. Any other view id is ignored.
 */
package com.wellavan.base.login;

import android.view.View;

import com.welmerex.wellavan.client.R;
import com.wellavan.compons.view.ConfirmDialog;

class LoginChangePassDialogListener implements ConfirmDialog.ConfirmDialogListener {
   final LoginChangePassActivity activity;

   LoginChangePassDialogListener(LoginChangePassActivity activity) {
      this.activity = activity;
   }

   @Override
   public void onClick(View view) {
      switch (view.getId()) {
      case R.id.button3:
         activity.confirmDialog.dismiss();
         break;
      default:
         break;
      }
   }
}
