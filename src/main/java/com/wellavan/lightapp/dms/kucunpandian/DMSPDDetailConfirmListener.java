/*
 * Confirm-dialog listener for DMSPDDetailActivity. It calls requestSummary when button1 is pressed
 * and ignores every other button.
 */
package com.wellavan.lightapp.dms.kucunpandian;

import android.view.View;

import com.welmerex.wellavan.client.R;
import com.wellavan.compons.view.ConfirmDialog;

class DMSPDDetailConfirmListener implements ConfirmDialog.ConfirmDialogListener {
	final DMSPDDetailActivity activity;

	DMSPDDetailConfirmListener(DMSPDDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.button1:
			activity.requestSummary();
			break;
		default:
			break;
		}
	}
}
