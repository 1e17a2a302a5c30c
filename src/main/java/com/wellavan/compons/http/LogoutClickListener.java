/*
 * Handles the button on the token-expired dialog: a click on button3 dismisses the shared
 * ExmobiApp.loadingDialog and clears the reference, so a later expiration builds a new dialog,
 * then calls LoginUtils.finishAllExceptLogin; other views are ignored.
 */
package com.wellavan.compons.http;

import android.view.View;

import com.welmerex.gaea.client.base.ExmobiApp;
import com.welmerex.wellavan.client.R;
import com.wellavan.base.login.util.LoginUtils;
import com.wellavan.compons.view.ConfirmDialog;

class LogoutClickListener implements ConfirmDialog.ConfirmDialogListener {
	final ShowExpiredDialogTask task;

	LogoutClickListener(ShowExpiredDialogTask t) {
		task = t;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.button3:
			ExmobiApp.loadingDialog.dismiss();
			ExmobiApp.loadingDialog = null;
			LoginUtils.finishAllExceptLogin();
			break;
		}
	}
}
