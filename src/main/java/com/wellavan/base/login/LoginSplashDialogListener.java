/*
 * Confirm-dialog listener that works on LoginSplashActivity directly. Pressing button3 dismisses
 * the activity's exitDialog and then exits the app. Any other view id does nothing.
 */
package com.wellavan.base.login;

import android.view.View;

import com.welmerex.wellavan.client.R;
import com.wellavan.compons.view.ConfirmDialog;

class LoginSplashDialogListener implements ConfirmDialog.ConfirmDialogListener {
   final LoginSplashActivity activity;
   LoginSplashDialogListener(LoginSplashActivity activity) {
      this.activity = activity;
   }

   @Override
   public void onClick(View view) {
      switch (view.getId()) {
      case R.id.button3:
         activity.exitDialog.dismiss();
         activity.exitApp();
         break;
      default:
         break;
      }
   }
}
