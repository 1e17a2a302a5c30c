/*
 * Confirms sending a code from LoginCheck1Activity: button1 closes confirmDialog, shows a sending
 * progress dialog, sends a register code for checkType 1 or a verify code for 2, then disables the
 * stored view.
 */
package com.wellavan.base.login;

import android.view.View;

import com.welmerex.wellavan.client.R;
import com.wellavan.compons.view.ConfirmDialog;

class SendCodeDialogListener implements ConfirmDialog.ConfirmDialogListener {
	
	final LoginCheck1Activity activity;
	final View view;
	
	SendCodeDialogListener(LoginCheck1Activity activity, View view){
		this.activity = activity;
		this.view = view;
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.button1:
			activity.confirmDialog.dismiss();
			activity.showProgressDialog(activity.getString(R.string.sending_msg));
			if (activity.checkType == 1) {
				activity.sendRegisterCode();
			} else if (activity.checkType == 2) {
				activity.sendVerifyCode();
			}
			// The view is disabled even when checkType is neither 1 nor 2.
			view.setEnabled(false);
			break;
		case R.id.button2:
			activity.confirmDialog.dismiss();
			break;
		default:
			break;
		}
	}
}
