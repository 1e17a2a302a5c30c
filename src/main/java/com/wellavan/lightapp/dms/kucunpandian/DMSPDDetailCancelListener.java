/*
 * Confirm-dialog listener for DMSPDDetailActivity. It requests the detail again when button1 is
 * pressed and ignores every other button.
 */
package com.wellavan.lightapp.dms.kucunpandian;

import android.view.View;

import com.welmerex.wellavan.client.R;
import com.wellavan.compons.view.ConfirmDialog;

class DMSPDDetailCancelListener implements ConfirmDialog.ConfirmDialogListener {
	final DMSPDDetailActivity activity;

	DMSPDDetailCancelListener(DMSPDDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.button1:
			activity.requestDetail();
			break;
		default:
			break;
		}
	}
}
