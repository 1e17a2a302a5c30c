/*
 * Handles the two buttons of a confirm dialog on LoginCheck2Activity: button1 dismisses the
 * activity's waitDialog and then calls back(), and button2 only dismisses it.
 */
package com.wellavan.base.login;

import android.view.View;

import com.welmerex.wellavan.client.R;
import com.wellavan.compons.view.ConfirmDialog;

class BackDialogListener implements ConfirmDialog.ConfirmDialogListener {

	 final LoginCheck2Activity activity;

	 BackDialogListener(LoginCheck2Activity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.button1:
			this.activity.waitDialog.dismiss();
			activity.back();
			break;
		case R.id.button2:
			this.activity.waitDialog.dismiss();
			break;
		default:
			break;
		}
	}
}
