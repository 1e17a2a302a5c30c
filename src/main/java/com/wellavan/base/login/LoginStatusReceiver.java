/*
 * Reacts to three broadcast actions for LoginHomeActivity. After a registration or a password
 * change it selects the phone tab, copies the user and password extras into the activity and the
 * phone fields, disables the login button, clears GlobalSettings.appHost and starts doLogin. For
 * an already registered phone it only fills in the number.
 */
package com.wellavan.base.login;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.welmerex.gaea.client.storage.GlobalSettings;

class LoginStatusReceiver extends BroadcastReceiver {
	final LoginHomeActivity activity;
	LoginStatusReceiver(LoginHomeActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onReceive(Context context, Intent intent) {
		// A null intent is ignored.
		if (intent != null) {
			if ("com.wellavan.registersuccess".equals(intent.getAction())) {
				try {
					/**
					 * 设置成手机动态登录模式 设置登录按钮不可用
					 */
					activity.selectPhoneTab();
					// If the intent has no extras this call throws; the empty catch then drops the
					// remaining steps, including doLogin.
					activity.registerCpCode = intent.getExtras()
					.getString("REGISTER_REQUEST_COMPANY_CODE");
					activity.registerCpName = intent.getExtras()
					.getString("REGISTER_REQUEST_COMPANY_NAME");
					activity.registerUCode = intent.getExtras().getString(
					"REGISTER_REQUEST_USER");
					activity.registerPass = intent.getExtras()
					.getString("REGISTER_REQUEST_PASS");
					if (activity.phoneEdit != null) {
						activity.phoneEdit.setText(activity.registerUCode);
					}
					if (activity.phonePasswordEdit != null) {
						activity.phonePasswordEdit.setText(activity.registerPass);
					}
					activity.loginButton.setEnabled(false);
					GlobalSettings.getInstance().appHost = "";
					// Only the registration path sets isRegister; the password-change path leaves
					// it unchanged.
					activity.isRegister = true;
					activity.doLogin();
				} catch (Exception e) {
			
				}
			}else if ("com.wellavan.hasregister".equals(intent.getAction())) {
				// In this branch the tab is switched only when phoneEdit exists, unlike the other
				// two branches.
				if (activity.phoneEdit != null) {
					activity.phoneEdit.setText(intent.getStringExtra("_phone"));
					activity.selectPhoneTab();
				}
			
			}else if ("com.wellavan.modifypassword".equals(intent.getAction())) {
				try {
					/**
					 * 设置成手机动态登录模式 设置登录按钮不可用
					 */
					activity.selectPhoneTab();
			
					activity.registerUCode = intent.getExtras().getString(
					"REGISTER_REQUEST_USER");
					activity.registerPass = intent.getExtras()
					.getString("REGISTER_REQUEST_PASS");
					if (activity.phoneEdit != null) {
						activity.phoneEdit.setText(activity.registerUCode);
					}
					if (activity.phonePasswordEdit != null) {
						activity.phonePasswordEdit.setText(activity.registerPass);
					}
					activity.loginButton.setEnabled(false);
					GlobalSettings.getInstance().appHost = "";
					activity.doLogin();
				} catch (Exception e) {
			
				}
			
			}
		}
	}

}
