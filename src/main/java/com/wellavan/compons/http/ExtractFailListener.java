/*
 * Handles the single button of the dialog shown when the downloaded package fails to unzip. It
 * dismisses the dialog, then ends the process if the update began on the login splash screen, and
 * otherwise sends message 10005 to the caller's handler.
 */
package com.wellavan.compons.http;

import android.app.Activity;
import android.view.View;

import com.welmerex.wellavan.client.R;

class ExtractFailListener implements com.wellavan.compons.view.ConfirmDialog.ConfirmDialogListener{
	
	final UpdateHandler handler;
	
	ExtractFailListener(UpdateHandler handler){
		this.handler = handler;
	}
	
	@Override
	public void onClick(View v) {
		int vid = v.getId();
		switch (vid) {
		case R.id.button3:
			handler.manager.alertDialog.dismiss();
			if (handler.manager.context instanceof com.wellavan.base.login.LoginSplashActivity) {
				// 直接关闭程序,重新登陆
				((Activity) handler.manager.context).finish();
				android.os.Process.killProcess(android.os.Process.myPid());
				System.exit(0);
			} else {
				handler.manager.handler.sendEmptyMessage(10005);
			}
			break;
		}
	}
}
