/*
 * Posted by TokenExpiredException to run on the chosen activity's UI thread, it builds a confirm
 * dialog with the tip title and the exception's message, stores it in ExmobiApp.loadingDialog so
 * later expirations can find it, and shows it.
 */
package com.wellavan.compons.http;

import android.app.Activity;

import com.welmerex.gaea.client.base.ExmobiApp;
import com.welmerex.wellavan.client.R;
import com.wellavan.compons.view.ConfirmDialog;

class ShowExpiredDialogTask implements Runnable {
	final TokenExpiredException exception;
	final Activity activity;

	ShowExpiredDialogTask(TokenExpiredException exc, Activity act) {
		exception = exc;
		activity = act;
	}

	@Override
	public void run() {

		ExmobiApp.loadingDialog = new ConfirmDialog(
				activity, activity.getString(R.string.res_msg_tip), exception.message,
				ConfirmDialog.CONFIRM_TYPE, new LogoutClickListener(this));

		ExmobiApp.loadingDialog.setAutoDismiss(true);
		ExmobiApp.loadingDialog.show();
	}
}
