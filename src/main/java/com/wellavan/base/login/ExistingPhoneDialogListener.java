/*
 * Answers the prompt dialog on LoginCheck1Activity: button1 broadcasts the
 * com.wellavan.hasregister action with the entered phone number as _phone and then finishes the
 * activity, and button2 only dismisses promptDialog.
 */
package com.wellavan.base.login;

import android.content.Intent;
import android.view.View;

import com.welmerex.wellavan.client.R;
import com.wellavan.compons.view.ConfirmDialog;

class ExistingPhoneDialogListener implements ConfirmDialog.ConfirmDialogListener {

	 final LoginCheck1Activity.ResultHandler parent;
	final LoginCheck1Activity activity;
	
	 ExistingPhoneDialogListener(LoginCheck1Activity.ResultHandler parent, LoginCheck1Activity activity) {
		this.parent = parent;
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.button1:
			Intent intent = new Intent("com.wellavan.hasregister");
			intent.putExtra("_phone", activity.phoneInput.getPhoneNumber());
			activity.sendBroadcast(intent);
			activity.finish();
			break;
		case R.id.button2:
			activity.promptDialog.dismiss();
			break;
		// Any other view id leaves the dialog open.
		default:
			break;
		}
	}
}
