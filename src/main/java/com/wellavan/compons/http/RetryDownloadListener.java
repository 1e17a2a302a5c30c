/*
 * Handles the retry dialog that showRetryDialog raises after a failed download. It keeps the
 * version info and download mode so that a retry repeats the same step.
 */
package com.wellavan.compons.http;

import android.view.View;

import com.wellavan.base.login.model.VersionInfo;
import com.wellavan.compons.view.LoadingDialog;

class RetryDownloadListener implements
		com.wellavan.compons.view.ConfirmDialog.ConfirmDialogListener {
	final UpdateManager manager;
	final VersionInfo info;
	final int mode;

	RetryDownloadListener(UpdateManager manager, VersionInfo info, int mode) {
		this.manager = manager;
		this.info = info;
		this.mode = mode;
	}

	@Override
	public void onClick(View v) {
		int vid = v.getId();
		switch (vid) {
		// Retry shows a fresh loading dialog, then RetryDownloadThread calls downloadUpdate again
		// with the saved mode.
		case com.welmerex.wellavan.client.R.id.button1:
			this.manager.alertDialog.dismiss();
			this.manager.progressDialog = new LoadingDialog(this.manager.context);
			this.manager.progressDialog.setMessage(this.manager.context
					.getString(com.welmerex.wellavan.client.R.string.app_updating));
			this.manager.progressDialog.show(false);

			new RetryDownloadThread(this).start();
			break;
		case com.welmerex.wellavan.client.R.id.button2:
			this.manager.alertDialog.dismiss();
			if (this.manager.context instanceof com.wellavan.base.login.LoginSplashActivity) {
				// On the splash screen with a client-package mode (1 or 3), 10000 is sent only for
				// a non-forced version; a forced one sends no message here.
				if (mode == 1 || mode == 3) {
					if(!this.info.forceUpdate){
						this.manager.handler.sendEmptyMessage(10000);
					}
				} else {
					this.manager.handler.sendEmptyMessage(10005);
				}
			} else {
				// 直接关闭程序,重新登陆
				this.manager.handler.sendEmptyMessage(10005);
			}
			break;
		}
	}
}
