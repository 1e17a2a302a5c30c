/*
 * Applies network and timer results to LoginChangePassActivity, choosing by msg.what: 11 carries a
 * SendMobileVerifyCodeResponse, 12 a ConfirmResponse, 8 a SavePasswordResponse, and 100 is a
 * countdown tick with no payload. Each response case re-enables the confirm button, treats
 * isSuccess() with code "1" as success, and otherwise shows tipDialog with a message. Success on 8
 * shows stepTwoView, and success on 12 stores the bound mobile and shows stepThreeView.
 */
package com.wellavan.base.login;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup.LayoutParams;

import com.welmerex.gaea.client.util.AppHelper;
import com.welmerex.wellavan.client.R;
import com.wellavan.base.db.keyvalue.KeyValueItem;
import com.wellavan.base.login.mainview.LoginConfig;
import com.wellavan.base.login.request.SendMobileVerifyCodeResponse;
import com.wellavan.base.login.request.ConfirmResponse;
import com.wellavan.base.login.request.SavePasswordResponse;
import com.wellavan.compons.view.ConfirmDialog;
import com.wellavan.lightapp.view.CustomToast;

import java.util.ArrayList;

class ChangePassHandler extends Handler {

	final LoginChangePassActivity activity;

	ChangePassHandler( LoginChangePassActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case 11:
			this.activity.dismissProgressDialog();
			this.activity.enableConfirmButton();
			// For what 11, msg.obj must hold a SendMobileVerifyCodeResponse, or the cast throws
			// ClassCastException.
			SendMobileVerifyCodeResponse newResponse = (SendMobileVerifyCodeResponse) msg.obj;
			if (newResponse.isSuccess()) {
				String code = newResponse.code;
				// On code "1" the dialog gets a ResendDialogListener, which starts the countdown
				// when its button3 is pressed.
				if ("1".equals(code)) {
					this.activity.codeSentDialog = new ConfirmDialog(
							this.activity,
							this.activity
									.getString(R.string.res_msg_tip),
							this.activity.getString(R.string.code_has_send),
							ConfirmDialog.TYPE_ALERT,
							new ResendDialogListener(this));
					this.activity.codeSentDialog.show();
				} else {
					String desc = newResponse.message;
					// A null or empty server message falls back to the connect_timeout string, so
					// the tip dialog is not shown blank.
					if ((desc == null) || (desc.length() == 0)) {
						desc = this.activity.getString(R.string.connect_timeout);
					}
					this.activity.tipDialog.setMessage(desc);
					this.activity.tipDialog.show();
				}
			} else {
				// When isSuccess() is false, code and message are ignored and connect_timeout is
				// reported.
				this.activity.tipDialog
						.setMessage(this.activity.getString(R.string.connect_timeout));
				this.activity.tipDialog.show();
			}
			break;
		case 12:
			this.activity.enableConfirmButton();
			ConfirmResponse response = (ConfirmResponse) msg.obj;
			if (response.isSuccess()) {
				String code = response.code;
				if ("1".equals(code)) {
					// Saves the bound flag as true and the activity's phoneNumber under the two
					// cuslogin_mydata keys in a single saveValues call.
					ArrayList<KeyValueItem> list = new ArrayList<KeyValueItem>();
					list.add(new KeyValueItem(
							"cuslogin_mydata_data_mobileBind",
							Boolean.valueOf(true)));
					list.add(new KeyValueItem(
							"cuslogin_mydata_data_mobile",this.activity.phoneNumber));
					AppHelper.saveValues(this.activity, list);

					CustomToast.showToast(
							this.activity,
							this.activity.getString(R.string.phone_certification_success));

					// Clearing the container first leaves stepThreeView as its only child; step
					// then becomes 3 and the header's left view is hidden.
					activity.container.removeAllViews();
					activity.container.addView(activity.stepThreeView,
							new LayoutParams(LayoutParams.MATCH_PARENT,
									LayoutParams.MATCH_PARENT));
					activity.stepImage.setImageResource(R.drawable.cuslogin_modify_image3);
					activity.step = 3;
					activity.headerLeft.setVisibility(View.INVISIBLE);
				} else {
					String desc = response.message;
					if ((desc == null) || (desc.length() == 0)) {
						desc = this.activity
								.getString(R.string.phone_certification_failure);
					}
					this.activity.tipDialog.setMessage(desc);
					this.activity.tipDialog.show();
				}
			} else {
				this.activity.tipDialog
						.setMessage(this.activity.getString(R.string.connect_timeout));
				this.activity.tipDialog.show();
			}
			break;
		case 8:
			this.activity.enableConfirmButton();
			SavePasswordResponse response2 = (SavePasswordResponse) msg.obj;
			if (response2.isSuccess()) {
				String code = response2.code;
				if ("1".equals(code)) {
					// The response's authCode becomes the LoginConfig token, and the activity's
					// newPassword is stored under _loginPassword.
					LoginConfig.getInstance().setToken(response2.authCode);
					AppHelper.saveString(this.activity, "_loginPassword",
							this.activity.newPassword);
					this.activity.container.removeAllViews();
					this.activity.container.addView(this.activity.stepTwoView,new LayoutParams(
							LayoutParams.MATCH_PARENT,
							LayoutParams.MATCH_PARENT));
					this.activity.step = this.activity.stateFirst;
					this.activity.stepImage.setImageResource(R.drawable.cuslogin_modify_image2);
					this.activity.headerLeft.setVisibility(View.INVISIBLE);
					this.activity.dismissProgressDialog();
				} else {
					this.activity.dismissProgressDialog();
					// This branch shows response2.desc as it is, with no fallback text for null or
					// empty.
					this.activity.tipDialog.setMessage(response2.desc);
					this.activity.tipDialog.show();
				}
			} else {
				this.activity.dismissProgressDialog();
				this.activity.tipDialog
						.setMessage(this.activity.getString(R.string.connect_timeout));
				this.activity.tipDialog.show();
			}
			break;
		case 100:
			// CountdownTask decrements countdown before posting 100, so from 60 the ticks show 59
			// down to 1, and the tick that reaches 0 re-enables the view and resets countdown to
			// 60.
			if (this.activity.countdown == 0) {
				this.activity.getCodeView.setEnabled(true);
				this.activity.getCodeView.setText(this.activity.getString(R.string.login_send_again));
				this.activity.countdown = 60;
				this.activity.stopCountdown();
			} else {
				this.activity.getCodeView.setEnabled(false);
				// The seconds are passed as a String, so the format resource has to take them with
				// %s; a %d would throw.
				String temp = String
						.format(this.activity.getString(R.string.login_send_again_after_second),
								this.activity.countdown + "");
				this.activity.getCodeView.setText(temp);
			}

			break;
		default:
			break;
		}
	}
}
