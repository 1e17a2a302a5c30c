/*
 * Receives login results on the UI thread and turns them into UI actions on the owning
 * LoginHomeActivity, reading and changing its dialogs, edit fields and login button directly.
 * Message 1 carries a ClientAuthLoginResponse. When the request succeeded, the server name,
 * address and session token are stored in GlobalSettings; then either a business error is shown,
 * or the last login is saved and control goes to UpdateManager or straight to onLoginSuccess.
 * Message 10000 finishes the login, 10005 re-enables the login button, and any other code is
 * ignored.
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
import com.wellavan.compons.http.UpdateManager;

import java.util.ArrayList;

class LoginHomeHandler extends Handler {
	final LoginHomeActivity activity;
	LoginHomeHandler(LoginHomeActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		try {
			switch (msg.what) {
				case 1:// 登录请求结果处理
					// A message 1 whose obj is not a ClientAuthLoginResponse throws here, and the
					// catch at the end of the method swallows it.
					ClientAuthLoginResponse loginResponse2 = (ClientAuthLoginResponse) msg.obj;
					// isSuccess separates a completed request from a request failure; the business
					// result is carried separately in code.
					if (loginResponse2.isSuccess()) { // 登录成功
						// 保存全局serverAddress
						GlobalSettings.getInstance().serverName = loginResponse2.versionInfo.serverName;
						// Server values are stored before code is checked, so they are set even
						// when the code "0" branch below shows an error.
						GlobalSettings.getInstance().serverAddress = loginResponse2.versionInfo.serverAddress;
						GlobalSettings.getInstance().sessionToken = loginResponse2.versionInfo.sessionToken;
						// Code "0" ends with no login. Error code "E001" opens the lease screen
						// with tenantId and isAdmin and unlocks the button. Otherwise a non-null
						// errorType shows the message in trialDialog and a null one uses
						// tipDialog.
						if ("0".equals(loginResponse2.code)) {
							// 登录失败
							activity.loadingDialog.dismiss();
							if ("E001".equals(loginResponse2.errorCode2)) {
								activity.openLeaseActivity(loginResponse2.tenantId,loginResponse2.isAdmin);
								// 登录锁释放
								activity.loginButton.setEnabled(true);
							} else {
								if( loginResponse2.errorType != null ){
									activity.trialDialog.setMessage(loginResponse2.message);
									activity.trialDialog.show();
								}else{
									activity.tipDialog.setMessage(loginResponse2.message);
									activity.tipDialog.show();
								}
							}
			
						} else {
							// One list serves both blocks, and at most one block adds to it
							// because loginType matches only one string. Any other loginType saves
							// nothing.
							ArrayList<KeyValueItem> keyValueList = new ArrayList<KeyValueItem>();
							// 保存上次登录数据
							if ("company".equals(activity.loginType)) {
								keyValueList.add(new KeyValueItem("_loginCompany", activity.companyCodeEdit
								.getInputText()));
								keyValueList.add(new KeyValueItem("_loginAccount", activity.selfCodeEdit.getInputText()));
								keyValueList.add(new KeyValueItem("_loginPassword", activity.companyPasswordEdit
								.getInputText()));
								// The saved "_loginType" is "1" for company login and "2" for
								// phone login; MainTabActivity treats "5" as a trial account.
								keyValueList.add(new KeyValueItem("_loginType", "1"));
								AppHelper.saveValues(activity, keyValueList);
							}
							// 保存上次手机动态登陆数据

							if ("phone".equals(activity.loginType)) {
								// The company value is overwritten with "" so a company code from
								// an earlier company login is not kept for a phone login.
								keyValueList.add(new KeyValueItem("_loginCompany", ""));
								keyValueList.add(new KeyValueItem("_loginAccount", activity.phoneEdit.getInputText()));
								keyValueList.add(new KeyValueItem("_loginPassword", activity.phonePasswordEdit
								.getInputText()));
								keyValueList.add(new KeyValueItem("_loginType", "2"));
								AppHelper.saveValues(activity, keyValueList);
							}
			
							// 登录成功
							activity.loginResult = loginResponse2;
			
							// 需要更新
							boolean hasApkUrl = true;
							boolean hasBaseUrl = true;
							// A URL counts only when it is non-null and starts with "http", so a
							// null or relative value gives false; both initial true values are
							// always overwritten.
							if (loginResponse2.versionInfo.clientUrl != null && loginResponse2.versionInfo.clientUrl.startsWith("http")) {
								hasBaseUrl = true;
							} else {
								hasBaseUrl = false;
							}
							if (loginResponse2.versionInfo.appUrl != null && loginResponse2.versionInfo.appUrl.startsWith("http")) {
								hasApkUrl = true;
							} else {
								hasApkUrl = false;
							}
			
							// With neither URL there is nothing to update, so the dialog closes
							// and login finishes; break skips the UpdateManager call.
							if (!hasBaseUrl && !hasApkUrl) {
								activity.loadingDialog.dismiss();
								activity.onLoginSuccess();
								break;
							}
			
							// 根据URL启动升级对话框
							boolean ret = UpdateManager.getInstance().startUpdate(activity.loginHandler,
							activity, activity.loadingDialog, loginResponse2.versionInfo,
									hasBaseUrl, hasApkUrl);
							// When startUpdate returns true, login is not completed here; the
							// update manager receives activity.loginHandler and the loading
							// dialog.
							if (!ret) { //登录成功
								activity.onLoginSuccess();
							}
						}
					} else {
						// 登录失败 显示错误信息
						activity.loadingDialog.dismiss();
						// A positive errorCode is mapped to text by
						// LoginUtils.getNetworkErrorMessage; zero or a negative value shows the
						// connect-timeout string.
						int errResId = loginResponse2.errorCode;
						if (errResId > 0) {
							activity.tipDialog.setMessage(LoginUtils
							.getNetworkErrorMessage(errResId));
						} else {
							activity.tipDialog.setMessage(activity
									.getString(R.string.connect_timeout));
						}
						activity.tipDialog.show();
					}
					break;
			
				// Codes 10000 and 10005 carry no payload: 10000 completes the login and 10005 only
				// releases the login button lock.
				case 10000:
					activity.onLoginSuccess();
					break;
				case 10005:	
					activity.loginButton.setEnabled(true);
					break;
			}
			
		} catch (Exception e) {
			// Any exception raised while handling a message, such as a null versionInfo, is
			// printed and dropped, so the handler stays usable.
			e.printStackTrace();
		}
	}
}
