/*
 * Listener for a single-button dialog raised by the privacy screen's handler; button3 closes the
 * activity's dialog and any other id is ignored.
 */
package com.wellavan.base.login.fragment.activity;

import android.view.View;

import com.welmerex.wellavan.client.R;
import com.wellavan.compons.view.ConfirmDialog;

class PrivacySettingDialogClickListener implements ConfirmDialog.ConfirmDialogListener {

	final PrivacySettingActivity.PrivacyHandler dialogOwner;
	final PrivacySettingActivity activity;

	PrivacySettingDialogClickListener(PrivacySettingActivity.PrivacyHandler dialogOwner, PrivacySettingActivity activity) {
		this.dialogOwner = dialogOwner;
		this.activity = activity;
	}

	@Override
	public void onClick(View clk) {
		switch (clk.getId())
		{
			// Dismisses activity.dialog, the same field the privacy confirm listener closes.
			case R.id.button3:
				activity.dialog.dismiss();
				break;
			default:
		}
	}
}
