/*
 * Disables the login button, empties the global appHost setting and starts a new login, so doLogin
 * sees an empty host.
 */
package com.wellavan.base.login;

import android.view.View;

import com.welmerex.gaea.client.storage.GlobalSettings;

class OtherLoginClearListener implements View.OnClickListener {
   final OtherLoginActivity activity;

   OtherLoginClearListener(OtherLoginActivity activity) {
      this.activity = activity;
   }

   @Override
   public void onClick(View view) {
      activity.loginButton.setEnabled(false);
      GlobalSettings.getInstance().appHost = "";
      activity.doLogin();
   }
}
