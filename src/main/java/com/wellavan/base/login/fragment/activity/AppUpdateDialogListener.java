/*
 * Handles the two buttons of an upgrade dialog opened from a version check. button1 closes the
 * activity's loading dialog and starts a forced update from the configured server address, using a
 * new non-cancelable progress dialog. button2 only closes the loading dialog.
 */
package com.wellavan.base.login.fragment.activity;

import android.view.View;

import com.welmerex.gaea.client.storage.GlobalSettings;
import com.welmerex.wellavan.client.R;
import com.wellavan.base.login.model.VersionInfo;
import com.wellavan.compons.http.UpdateManager;
import com.wellavan.compons.view.LoadingDialog;
import com.wellavan.compons.view.UpgradeDialog;

class AppUpdateDialogListener implements UpgradeDialog.UpgradeDialogListener{

	final VersionCheckClickListener owner;

	AppUpdateDialogListener(VersionCheckClickListener versionCheckClickListener) {
		this.owner = versionCheckClickListener;
	}

	@Override
	public void onClick(View clk) {
		switch (clk.getId()) {
			case R.id.button1: {
				owner.activity.loadingDialog.dismiss();
				LoadingDialog loadingDialog = new LoadingDialog(owner.activity);
				loadingDialog.setMessage(owner.activity
						.getString(R.string.app_updating));
				loadingDialog.setCancelable(false);
				VersionInfo info = new VersionInfo();
				info.clientUrl = GlobalSettings.getInstance().serverAddress;
				// Only clientUrl and forceUpdate are filled in, so the VersionInfo carries nothing
				// else from the check.
				info.forceUpdate = true;
				UpdateManager.getInstance().startUpdate(owner.activity.uiHandler, owner.activity, loadingDialog, info, true,
						false);
				break;
			}
			case R.id.button2:
				owner.activity.loadingDialog.dismiss();
				break;
			default:
		}
	}
}
