/*
 * Drives the splash screen through message codes posted to the activity's splashHandler. Code 1000
 * starts auto login. Codes 1 and 4 carry the normal and trial login replies: each stores the
 * server name, address and session token, then either routes into the app directly or hands the
 * version info to UpdateManager when a download URL is present. Code 10000 routes to the main
 * screen and 10005 to the login home. Codes 3000 and 2000 show dialogs whose only button exits the
 * app.
 */
package com.wellavan.base.login;

import android.os.Handler;
import android.os.Message;

import com.welmerex.gaea.client.storage.GlobalSettings;
import com.welmerex.gaea.client.util.AppHelper;
import com.welmerex.wellavan.client.R;
import com.wellavan.base.db.keyvalue.KeyValueItem;
import com.wellavan.base.login.request.ClientAuthLoginResponse;
import com.wellavan.base.login.util.LoginUtils;
import com.wellavan.base.triallogin.api.message.LoginResponse;
import com.wellavan.compons.http.UpdateManager;
import com.wellavan.compons.view.ConfirmDialog;
import com.wellavan.lightapp.view.CustomToast;

import java.util.ArrayList;

class LoginSplashHandler extends Handler {
   final LoginSplashActivity activity;

   LoginSplashHandler(LoginSplashActivity activity) {
      this.activity = activity;
   }

   @Override
   public void handleMessage(Message msg) {
      switch (msg.what) {
      case 1: {
         // 登陆接口
         ClientAuthLoginResponse resp = (ClientAuthLoginResponse) msg.obj;

         // 提示信息
         activity.exitDialog = new ConfirmDialog(activity,
               activity.getString(R.string.res_msg_tip),
               ConfirmDialog.TYPE_ONE_BUTTON,
               new ResMsgDialogListener(LoginSplashHandler.this));

         // The dialog built above is shown only on failure paths. Its button returns to the login
         // home through ResMsgDialogListener.
         if (resp.isSuccess()) {
            // The server fields are stored before the business code is checked, so they are kept
            // even when code is "0".
            GlobalSettings.getInstance().serverName = resp.versionInfo.serverName;
            GlobalSettings.getInstance().serverAddress = resp.versionInfo.serverAddress;
            GlobalSettings.getInstance().sessionToken = resp.versionInfo.sessionToken;
            if ("0".equals(resp.code)) {// 业务接口调用失败
               if ((activity.progressDialog != null)
                     && activity.progressDialog.isShowing()) {
                  activity.progressDialog.dismiss();
               }

               // Error code E001 is not reported as an error. It goes to the home screen with the
               // tenant id and admin flag from the reply.
               if ("E001".equals(resp.errorCode2)) {
                  String tenantId = resp.tenantId;
                  String isAdmin = resp.isAdmin;
                  activity.gotoHome(tenantId, isAdmin);
                  return;
               } else {
                  activity.exitDialog.setMessage(resp.message);
                  activity.exitDialog.show();
                  return;
               }
            }

            // The full reply is kept on the activity before any routing starts.
            activity.loginData = resp;
            boolean forceUpd = false;
            boolean isStart = false;
            // A URL starting with "http" marks a download: clientUrl sets forceUpd and appUrl sets
            // isStart, and both may be set. For example, a clientUrl starting with "http" and a
            // null appUrl give forceUpd true and isStart false, so UpdateManager is started.
            if (resp.versionInfo.clientUrl != null
                  && resp.versionInfo.clientUrl.startsWith("http")) {
               forceUpd = true;
            }
            if (resp.versionInfo.appUrl != null
                  && resp.versionInfo.appUrl.startsWith("http")) {
               isStart = true;
            }

            if ((forceUpd == false) && (isStart == false)) {
               // 无更新下载包，则直接登陆
               if ((activity.progressDialog != null)
                     && activity.progressDialog.isShowing()) {
                  activity.progressDialog.dismiss();
               }
               activity.routeToMainActivity();
            } else {
               UpdateManager update = UpdateManager.getInstance();
               // The progress dialog is handed to UpdateManager rather than dismissed here. On a
               // false result, this handler routes to the main screen itself.
               boolean res = update.startUpdate(activity.splashHandler,
                     activity, activity.progressDialog, resp.versionInfo,
                     forceUpd, isStart);
               if (res == false) {
                  activity.routeToMainActivity();
               }
            }

         } else {// 应答包数据错误

            if ((activity.progressDialog != null)
                  && activity.progressDialog.isShowing()) {
               activity.progressDialog.dismiss();
            }

            // 请检查网络并重试
            int errCode = resp.errorCode;
            // A positive errorCode is mapped to a network message by LoginUtils. Zero or a
            // negative value falls back to the connection timeout text.
            if (errCode > 0) {
               activity.exitDialog.setMessage(LoginUtils
                     .getNetworkErrorMessage(errCode));
            } else {
               activity.exitDialog.setMessage(activity
                     .getString(R.string.connect_timeout));
            }
            activity.exitDialog.show();
         }
      }
         break;

      // Trial login mirrors case 1, with two differences: failures are reported as toasts instead
      // of the exit dialog, and success routes to the trial main screen.
      case 4: {
         // 试用登陆接口
         LoginResponse resp = (LoginResponse) msg.obj;

         if (resp.isSuccess()) {
            GlobalSettings.getInstance().serverName = resp.versionInfo.serverName;
            GlobalSettings.getInstance().serverAddress = resp.versionInfo.serverAddress;
            GlobalSettings.getInstance().sessionToken = resp.versionInfo.sessionToken;
            if ("0".equals(resp.code)) {// 业务接口调用失败
               if ((activity.progressDialog != null)
                     && activity.progressDialog.isShowing()) {
                  activity.progressDialog.dismiss();
               }

               String message = resp.message;
               // A null or empty message falls back to the connection timeout text.
               if ((message == null) || message.length() == 0) {
                  message = activity.getString(R.string.connect_timeout);
               }
               CustomToast.showToast(activity, message);
               return;
            }

            // 试用登陆成功以后，清除用户和密码
            ArrayList<KeyValueItem> list = new ArrayList<KeyValueItem>();
            // The stored company, account and password are cleared and the login type is set to
            // "5", all in one saveValues call.
            list.add(new KeyValueItem("_loginCompany", ""));
            list.add(new KeyValueItem("_loginAccount", ""));
            list.add(new KeyValueItem("_loginPassword", ""));
            list.add(new KeyValueItem("_loginType", "5"));
            AppHelper.saveValues(activity, list);

            // Kept apart from loginData, which case 1 fills.
            activity.trialLoginData = resp;
            boolean forceUpd = false;
            boolean isStart = false;
            if (resp.versionInfo.clientUrl != null
                  && resp.versionInfo.clientUrl.startsWith("http")) {
               forceUpd = true;
            }
            if (resp.versionInfo.appUrl != null
                  && resp.versionInfo.appUrl.startsWith("http")) {
               isStart = true;
            }

            if ((forceUpd == false) && (isStart == false)) {
               // 无更新下载包，则直接登陆
               if ((activity.progressDialog != null)
                     && activity.progressDialog.isShowing()) {
                  activity.progressDialog.dismiss();
               }
               activity.routeToTrialMain();
            } else {
               UpdateManager update = UpdateManager.getInstance();
               boolean res = update.startUpdate(activity.splashHandler,
                     activity, activity.progressDialog, resp.versionInfo,
                     forceUpd, isStart);
               // As in case 1, a false result routes straight to the trial main screen.
               if (res == false) {
                  activity.routeToTrialMain();
               }
            }

         } else {// 应答包数据错误
            if ((activity.progressDialog != null)
                  && activity.progressDialog.isShowing()) {
               activity.progressDialog.dismiss();
            }
            // 请检查网络并重试
            int errCode = resp.errorCode;
            if (errCode > 0) {
               CustomToast.showToast(activity,
                     LoginUtils.getNetworkErrorMessage(errCode));
            } else {
               CustomToast.showToast(activity,
                     activity.getString(R.string.connect_timeout));
            }
         }
      }
         break;
      case 10000: {// 登陆，进入应用
         // isTrialLogin decides between the trial main screen and the normal one.
         if (activity.isTrialLogin == true) {
            activity.routeToTrialMain();
         } else {
            activity.routeToMainActivity();
         }
      }
         break;
      case 10005: {// 跳转到登陆主界面
         activity.routeToLoginHome();
      }
         break;
      case 1000: {
         // Posted by LoginSplashStartupTask once preloading succeeds.
         activity.autoLogin();
      }
         break;

      // Posted by LoginSplashStartupTask when the run environment check fails. The dialog's only
      // button exits the app.
      case 3000: {
         activity.exitDialog = new ConfirmDialog(activity,
               activity.getString(R.string.res_msg_tip),
               activity.getString(R.string.app_crack_hint),
               ConfirmDialog.TYPE_ONE_BUTTON, new CrackHintDialogListener(
                     LoginSplashHandler.this));
         activity.exitDialog.show();
      }
         break;
      // Posted when AppManager.ensurePreloaded returns false. This dialog's button also exits the
      // app.
      case 2000: {
         activity.exitDialog = new ConfirmDialog(activity,
               activity.getString(R.string.res_msg_tip),
               activity.getString(R.string.install_fail),
               ConfirmDialog.TYPE_ONE_BUTTON, new InstallFailDialogListener(
                     LoginSplashHandler.this));
         activity.exitDialog.show();
      }
         break;
      default:
         break;
      }
   }
}
