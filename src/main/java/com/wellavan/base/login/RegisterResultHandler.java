/*
 * Handles registration result message 10 on the UI thread for LoginDetailRegisterActivity. Each
 * result first closes the progress dialog and re-enables submit. Code "1" opens
 * LoginRegisterSuccessActivity with the entered company name, account, mobile and password. Code
 * "2" shows a one-button notice whose button finishes the activity, and any other code shows the
 * server message as a toast. A failed request shows a network-error toast for errorCode.
 */
package com.wellavan.base.login;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.welmerex.wellavan.client.R;
import com.wellavan.base.login.request.LenientResponse;
import com.wellavan.compons.view.ConfirmDialog;
import com.wellavan.lightapp.view.CustomToast;

class RegisterResultHandler extends Handler {
		final LoginDetailRegisterActivity activity;
		RegisterResultHandler(LoginDetailRegisterActivity activity) {
			this.activity = activity;
		}
	
		@Override
		public void handleMessage(Message msg) {

			super.handleMessage(msg);
			switch (msg.what) {
				case 10:// 注册请求结果处理
					activity.dismissProgressDialog();
					activity.enableSubmit();
					LenientResponse registerResponse = (LenientResponse) msg.obj;
					if (registerResponse.isSuccess()) {
						if ("1".equals(registerResponse.code)) {
							Intent intent = new Intent();

							intent.setClass(activity.context, LoginRegisterSuccessActivity.class);
							intent.putExtra("tenantName", activity.companyNameEdit.getText().toString());
							intent.putExtra("tenantId", activity.accountEdit.getText().toString());
							intent.putExtra("userId", activity.mobile);
							intent.putExtra("userPass", activity.confirmPasswordEdit.getText().toString());
							activity.startActivity(intent);
							activity.overridePendingTransition(R.anim.slide_right_in,
									R.anim.slide_left_out);

						} else if ("2".equals(registerResponse.code)) {
							activity.progressView = new ConfirmDialog(activity.context, activity.getResources().getString(R.string.res_msg_tip),
									registerResponse.message,
									ConfirmDialog.TYPE_ONE, new RegisterDialogListener(this));
								activity.progressView.show();
						} else {
							String msg_str = registerResponse.message;
							// A null or empty server message falls back to the connect-timeout
							// string.
							if (TextUtils.isEmpty(msg_str)) {
								msg_str = activity.getString(R.string.connect_timeout);
							}
							CustomToast.showToast(activity, msg_str);
						}
					} else {
						int errResId = registerResponse.errorCode;
						CustomToast.showNetErrorToast(activity, errResId);
					}
					break;
			
			}
	
		}
		
	}
