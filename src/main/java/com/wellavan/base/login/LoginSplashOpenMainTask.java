/*
 * Runnable wrapper that calls openMainActivity on the splash activity, so the call can be posted.
 */
package com.wellavan.base.login;

class LoginSplashOpenMainTask implements Runnable {

   final LoginSplashActivity activity;
   LoginSplashOpenMainTask(LoginSplashActivity activity) {
      this.activity = activity;
   }

   @Override
   public void run() {
      activity.openMainActivity();
   }

}
