/*
 * Button listener for the tip dialog that LoginSplashHandler builds for login replies. Pressing
 * button3 dismisses exitDialog and routes to the login home instead of exiting the app.
 */
package com.wellavan.base.login;

import android.view.View;

import com.welmerex.wellavan.client.R;
import com.wellavan.compons.view.ConfirmDialog;

class ResMsgDialogListener implements ConfirmDialog.ConfirmDialogListener {
   final LoginSplashHandler handler;
   ResMsgDialogListener(LoginSplashHandler handler) {
      this.handler = handler;
   }

   @Override
   public void onClick(View view) {
      switch (view.getId()) {
      case R.id.button3:
         handler.activity.exitDialog.dismiss();
         handler.activity.routeToLoginHome();
         break;
      default:
         break;
      }
   }
}
