/*
 * Handles clicks in a ConfirmDialog of SeniorVisitProcessSelectActivity. Only the button with id
 * button3 does anything: it dismisses the activity's timeoutDialog, and every other id is ignored.
 */
package com.wellavan.lightapp.visit;

import android.view.View;

import com.welmerex.wellavan.client.R;
import com.wellavan.compons.view.ConfirmDialog;

class CancelClickListener implements ConfirmDialog.ConfirmDialogListener {

	final SeniorVisitProcessSelectActivity activity;

	CancelClickListener(SeniorVisitProcessSelectActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {

		case R.id.button3: {
			activity.timeoutDialog.dismiss();
			break;
		}
		default:
			break;
		}

	}
}
