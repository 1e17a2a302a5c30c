/*
 * Startup work for the splash screen, run on a thread that has no Looper yet, since it prepares
 * one. It initialises the environment and checks the device model and files directory, posting
 * 3000 to splashHandler if the check fails. Otherwise it preloads resources and posts 2000 on
 * failure. On success it releases resources, clears the user session, starts the location service
 * and posts 1000 to begin auto login.
 */
package com.wellavan.base.login;

import android.os.Looper;
import android.os.Message;

import com.welmerex.gaea.client.base.AppManager;
import com.welmerex.gaea.client.storage.GlobalSettings;
import com.welmerex.gaea.client.util.FileLog;
import com.wellavan.base.login.util.EnvironmentChecker;
import com.wellavan.base.login.util.LoginUtils;

class LoginSplashStartupTask implements Runnable {
   final LoginSplashActivity activity;
   LoginSplashStartupTask(LoginSplashActivity activity) {
      this.activity = activity;
   }

   @Override
   public void run() {
      Looper.prepare();

      // init the settings
      AppManager.initEnv(activity.getApplicationContext());
      try {
         // 检查程序是否以非正常方式运行
         if (!GlobalSettings.getInstance().getModel()
               .contains("mt7")) {
            String files2 = GlobalSettings.getInstance().getProjectFilesDir();

            // The shared counter is reset before countOccurrences runs.
            LoginUtils.occurrenceCount = 0;
            if ((!files2.contains("com.welmerex."))
                  && (!files2.contains("com.zhangkong."))) {
               FileLog.writeErrorLog("以非正常运行方式启动本程序:" + files2);
               Message m = new Message();
               m.what = 3000;
               activity.splashHandler.sendMessageDelayed(m, 10);
               return;
            } else {
               // A files directory path with ten or more '/' characters counts as abnormal, and so
               // does a positive verdict from EnvironmentChecker.
               int count = LoginUtils.countOccurrences(files2, "/");
               if ((count >= 10)
                     || EnvironmentChecker.isAbnormalEnvironment(activity
                           .getApplicationContext())) {
                  FileLog.writeErrorLog("以非正常运行方式启动本程序:" + files2);
                  Message m = new Message();
                  m.what = 3000;
                  activity.splashHandler.sendMessageDelayed(m, 10);
                  return;
               } else {
                  FileLog.writeErrorLog("启动本程序:" + files2);
               }
            }
         }
      } catch (Exception e) {
      }

      // Also reached when the check throws, since that exception is ignored. Exit is blocked only
      // while ensurePreloaded runs.
      activity.isExitBlocked = true;

      boolean preloaded = AppManager.ensurePreloaded(activity
            .getApplicationContext());
      activity.isExitBlocked = false;
      if (preloaded == false) {// 退出
         Message m = new Message();
         m.what = 2000;
         activity.splashHandler.sendMessageDelayed(m, 10);
      } else {
         activity.releaseResources();

         // 清除session
         LoginUtils.clearUserSession();

         activity.initLocationService(activity.getApplicationContext());

         activity.splashHandler.sendEmptyMessage(1000);
      }
   }
}
