/*
 * Tip dialog listener for OtherLoginActivity. Pressing button3 dismisses tipDialog and re-enables
 * the login button that OtherLoginClearListener disables before a login attempt. Other view ids
 * are ignored.
 */
package com.wellavan.base.login;

import android.view.View;

import com.welmerex.wellavan.client.R;
import com.wellavan.compons.view.ConfirmDialog;

class OtherLoginDialogListener implements ConfirmDialog.ConfirmDialogListener {
   final OtherLoginActivity activity;
   OtherLoginDialogListener(OtherLoginActivity activity) {
      this.activity = activity;
   }

   @Override
   public void onClick(View view) {
      switch (view.getId()) {
      case R.id.button3:
         activity.tipDialog.dismiss();
         activity.loginButton.setEnabled(true);
         break;
      default:
         break;
      }
   }
}
