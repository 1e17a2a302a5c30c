/*
 * Confirm dialog listener for the settings screen: button1 closes the clear dialog and then clears
 * all data through the activity with the stored context; button2 only closes the dialog.
 */
package com.wellavan.base.login.fragment.activity;

import android.content.Context;
import android.view.View;

import com.welmerex.wellavan.client.R;
import com.wellavan.compons.view.ConfirmDialog;

class SystemSettingLogoutListener implements ConfirmDialog.ConfirmDialogListener {

	final SystemSettingActivity activity;
	final Context context;

	SystemSettingLogoutListener(SystemSettingActivity activity, Context context) {
		this.activity = activity;
		this.context = context;
	}

	@Override
	public void onClick(View clk) {
		switch (clk.getId()) {
			case R.id.button1:
				activity.clearDialog.dismiss();
				// The dialog is dismissed before clearing starts, so it is already closed while
				// clearAllData runs.
				activity.clearAllData(context);
				break;
			case R.id.button2:
				activity.clearDialog.dismiss();
				break;
			default:
		}
	}
}
