/*
 * Handles the now/later dialog from startUpdate. Now replaces the progress dialog with a fresh
 * loading dialog and starts UpgradeListenerThread, which downloads in mode 2 when forced and in
 * mode 1 otherwise. Later sends 10000 to the caller's handler without downloading.
 */
package com.wellavan.compons.http;

import android.view.View;

import com.wellavan.base.login.model.VersionInfo;
import com.wellavan.compons.view.LoadingDialog;

class UpgradeChoiceListener implements
		com.wellavan.compons.view.NoticeDialog.NoticeDialogListener {

	final UpdateManager manager;
	final boolean forced;
	final VersionInfo info;

	UpgradeChoiceListener(UpdateManager manager, boolean forced, VersionInfo info) {
		this.manager = manager;
		this.forced = forced;
		this.info = info;
	}

	@Override
	public void onClick(View v) {
		int vid = v.getId();
		switch (vid) {
		case com.welmerex.wellavan.client.R.id.button1:
			manager.upgradeDialog.dismiss();

			manager.progressDialog = new LoadingDialog(manager.context);
			manager.progressDialog.setMessage(manager.context
					.getString(com.welmerex.wellavan.client.R.string.app_updating));
			manager.progressDialog.show(false);

			new UpgradeListenerThread(this).start();
			break;
		case com.welmerex.wellavan.client.R.id.button2:
			manager.upgradeDialog.dismiss();
			manager.handler.sendEmptyMessage(10000);
			break;
		}
	}

}
