/*
 * Listener for the upload result dialog; button3 closes it, reaching the activity through the
 * result handler that built the dialog, and any other id is ignored.
 */
package com.wellavan.base.login.fragment.activity;

import android.view.View;

import com.welmerex.wellavan.client.R;
import com.wellavan.compons.view.ConfirmDialog;

class UploadLogDialogListener implements ConfirmDialog.ConfirmDialogListener {

	final UploadLogResultHandler handler;

	UploadLogDialogListener(UploadLogResultHandler handler) {
		this.handler = handler;
	}

	@Override
	public void onClick(View clk) {
		switch (clk.getId()) {
			case R.id.button3:
				handler.activity.uploadLogDialog.dismiss();
				break;
			default:
		}
	}
}
