/*
 * Receives results of the unbind flow's network requests on the thread that created it and drives
 * the unbind screen from them. Every message first closes the progress dialog; code 11 then
 * handles the verification-code send and code 12 the final confirmation. A confirmed result stores
 * the mobile-bind flag and the phone number in key-value storage before finishing the bind.
 * Failures show a toast and re-enable the button the user pressed, so the step can be tried again.
 */
package com.wellavan.base.login.fragment.activity;

import android.os.Handler;
import android.os.Message;

import com.welmerex.gaea.client.util.AppHelper;
import com.welmerex.wellavan.client.R;
import com.wellavan.base.db.keyvalue.KeyValueItem;
import com.wellavan.base.login.request.SendMobileVerifyCodeResponse;
import com.wellavan.base.login.request.ConfirmResponse;
import com.wellavan.lightapp.view.CustomToast;

import java.util.ArrayList;

class AccountSafeUnBindHandler extends Handler{

	final AccountSafeUnBindActivity activity;

	AccountSafeUnBindHandler (AccountSafeUnBindActivity activity){
		super();
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		activity.dismissProgressDialog();
		switch (msg.what) {
			// 解绑第一步的结果
			case 11:
				// For code 11, msg.obj must be a non-null SendMobileVerifyCodeResponse, since
				// isSuccess is called on it straight away.
				SendMobileVerifyCodeResponse response = (SendMobileVerifyCodeResponse) msg.obj;
				if(response.isSuccess()){

					// A successful response still counts as done only when code is "1"; any other
					// code shows the server message as the toast text.
					if("1".equals(response.code)){
						activity.step = 1;
						activity.showCurrentStep();

					}else{
						CustomToast.showToast(activity,	response.message);
						activity.nextButton.setEnabled(true);
					}
				}else{
					// When isSuccess is false the toast uses errorMsg rather than message, and the
					// Next button is enabled again for another try.
					CustomToast.showToast(activity, response.errorMsg);
					activity.nextButton.setEnabled(true);
				}
				break;
			// 确认结果，成功时保存手机绑定信息
			case 12:
				ConfirmResponse confirmResponse = (ConfirmResponse) msg.obj;
				if(confirmResponse.isSuccess()){
					if("1".equals(confirmResponse.code)){
						CustomToast.showToast(activity,
								activity.getString(R.string.phone_certification_success));

						// The bind flag and the number go to saveValues in one list, and
						// finishBind runs only after that call returns.
						ArrayList<KeyValueItem> keyValueItems = new ArrayList<KeyValueItem>();
						keyValueItems.add(new KeyValueItem("cuslogin_mydata_data_mobileBind", true));
						keyValueItems.add(new KeyValueItem("cuslogin_mydata_data_mobile", activity.phoneNumber));

						AppHelper.saveValues(activity, keyValueItems);
						activity.finishBind();
					}else{
						CustomToast.showToast(activity,
								activity.getString(R.string.phone_certification_failure)+"：" + confirmResponse.message);
						activity.confirmButton.setEnabled(true);
					}
				}else{
					CustomToast.showToast(activity, confirmResponse.errorMsg);
					activity.confirmButton.setEnabled(true);
				}
				break;
		}
	}}
