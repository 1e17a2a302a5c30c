/*
 * Runnable wrapper that calls openLoginHome on the splash activity, so the call can be posted.
 */
package com.wellavan.base.login;

class LoginSplashOpenLoginHomeTask implements Runnable {
   final LoginSplashActivity activity;
   LoginSplashOpenLoginHomeTask(LoginSplashActivity activity) {
      this.activity = activity;
   }

   @Override
   public void run() {
      activity.openLoginHome();
   }
}
