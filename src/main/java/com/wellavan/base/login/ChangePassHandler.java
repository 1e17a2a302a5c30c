package com.wellavan.base.login;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup.LayoutParams;

import com.welmerex.gaea.client.util.AppHelper;
import com.welmerex.wellavan.client.R;
import com.wellavan.base.db.keyvalue.KeyValueItem;
import com.wellavan.base.login.mainview.LoginConfig;
import com.wellavan.base.login.request.CodeMessageResponse2;
import com.wellavan.base.login.request.ConfirmResponse;
import com.wellavan.base.login.request.TokenRefreshResponse2;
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
			this.activity.finishRequest();
			CodeMessageResponse2 newResponse = (CodeMessageResponse2) msg.obj;
			if (newResponse.isSuccess()) {
				String code = newResponse.code;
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
					if ((code == null) || (code.length() == 0)) {
						code = this.activity.getString(R.string.connect_timeout);
					}
					this.activity.alertDialog.setMessage(code);
					this.activity.alertDialog.show();
				}
			} else {
				this.activity.alertDialog
						.setMessage(this.activity.getString(R.string.connect_timeout));
				this.activity.alertDialog.show();
			}
			break;
		case 12:
			this.activity.finishRequest();
			ConfirmResponse response = (ConfirmResponse) msg.obj;
			if (response.isSuccess()) {
				String code = response.code;
				if ("1".equals(code)) {
					ArrayList<KeyValueItem> list = new ArrayList<KeyValueItem>();
					list.add(new KeyValueItem(
							"cuslogin_mydata_data_mobileBind",
							Boolean.valueOf(true)));
					list.add(new KeyValueItem(
							"cuslogin_mydata_data_mobile",this.activity.mobile));
					AppHelper.saveValues(this.activity, list);

					CustomToast.showToast(
							this.activity,
							this.activity.getString(R.string.phone_certification_success));

					activity.contentLayout.removeAllViews();
					activity.contentLayout.addView(activity.stepThreeView,
							new LayoutParams(LayoutParams.MATCH_PARENT,
									LayoutParams.MATCH_PARENT));
					activity.setStep(3);
					activity.currentPage = activity.pageThree;
					activity.headerButton.setVisibility(View.INVISIBLE);
				} else {
					String desc = response.desc;
					if ((desc == null) || (desc.length() == 0)) {
						desc = this.activity
								.getString(R.string.phone_certification_failure);
					}
					this.activity.alertDialog.setMessage(desc);
					this.activity.alertDialog.show();
				}
			} else {
				this.activity.alertDialog
						.setMessage(this.activity.getString(R.string.connect_timeout));
				this.activity.alertDialog.show();
			}
			break;
		case 8:
			this.activity.finishRequest();
			TokenRefreshResponse2 response2 = (TokenRefreshResponse2) msg.obj;
			if (response2.isSuccess()) {
				String code = response2.code;
				if ("1".equals(code)) {
					LoginConfig.getInstance().setToken(response2.authCode);
					AppHelper.saveString(this.activity, "_loginPassword",
							this.activity.newPassword);
					this.activity.contentLayout.removeAllViews();
					this.activity.contentLayout.addView(this.activity.stepTwoView,new LayoutParams(
							LayoutParams.MATCH_PARENT,
							LayoutParams.MATCH_PARENT));
					this.activity.currentPage = this.activity.pageTwo;
					this.activity.setStep(2);
					this.activity.headerButton.setVisibility(View.INVISIBLE);
					this.activity.dismissProgressDialog();
				} else {
					this.activity.dismissProgressDialog();
					this.activity.alertDialog.setMessage(response2.desc);
					this.activity.alertDialog.show();
				}
			} else {
				this.activity.dismissProgressDialog();
				this.activity.alertDialog
						.setMessage(this.activity.getString(R.string.connect_timeout));
				this.activity.alertDialog.show();
			}
			break;
		case 100:
			if (this.activity.countdown == 0) {
				this.activity.resendButton.setEnabled(true);
				this.activity.resendButton.setText(this.activity.getString(R.string.login_send_again));
				this.activity.countdown = 60;
				this.activity.stopCountdown();
			} else {
				this.activity.resendButton.setEnabled(false);
				String temp = String
						.format(this.activity.getString(R.string.login_send_again_after_second),
								this.activity.countdown + "");
				this.activity.resendButton.setText(temp);
			}

			break;
		default:
			break;
		}
	}
}
