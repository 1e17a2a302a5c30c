/*
 * Confirm dialog listener for log upload: button1 closes the dialog and then starts the upload
 * through the activity, while button2 only closes it.
 */
package com.wellavan.base.login.fragment.activity;

import android.view.View;

import com.welmerex.wellavan.client.R;
import com.wellavan.compons.view.ConfirmDialog;

class UploadLogClickListener implements ConfirmDialog.ConfirmDialogListener {

	final UploadLogActivity activity;

	UploadLogClickListener(UploadLogActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View clk) {
		switch (clk.getId()) {
			case R.id.button1:
				activity.uploadLogDialog.dismiss();
				activity.uploadLog();
				break;
			case R.id.button2:
				activity.uploadLogDialog.dismiss();
				break;
			default:
		}
	}
}
