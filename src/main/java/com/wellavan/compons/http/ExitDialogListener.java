/*
 * Handles the single button of the dialog shown when the download folder cannot be created. It
 * dismisses the dialog, then ends the process if the update started on the login splash screen,
 * and otherwise sends message 10005 to the caller's handler.
 */
package com.wellavan.compons.http;

import android.app.Activity;
import android.view.View;

import com.welmerex.wellavan.client.R;

class ExitDialogListener implements
		com.wellavan.compons.view.ConfirmDialog.ConfirmDialogListener {

	final UpdateManager manager;

	ExitDialogListener(UpdateManager manager) {
		this.manager = manager;
	}

	@Override
	public void onClick(View v) {
		int vid = v.getId();
		switch (vid) {
		case R.id.button3:
			manager.alertDialog.dismiss();
			if (manager.context instanceof com.wellavan.base.login.LoginSplashActivity) {
				// 直接关闭程序,重新登陆
				android.os.Process.killProcess(android.os.Process.myPid());
				((Activity) manager.context).finish();
				System.exit(0);
			} else {
				manager.handler.sendEmptyMessage(10005);
			}
			break;
		}
	}

}
