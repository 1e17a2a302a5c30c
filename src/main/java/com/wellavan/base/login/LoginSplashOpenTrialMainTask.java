/*
 * Runnable wrapper that calls openTrialMainActivity on the splash activity, so the call can be
 * posted.
 */
package com.wellavan.base.login;

class LoginSplashOpenTrialMainTask implements Runnable {
   final LoginSplashActivity activity;
   LoginSplashOpenTrialMainTask(LoginSplashActivity activity) {
      this.activity = activity;
   }

   @Override
   public void run() {
      activity.openTrialMainActivity();
   }
}
