/*
 * Handles the confirm dialog used around arrive and leave actions. Button1 starts locating again,
 * button4 calls submitByAction with false, and button2 abandons the attempt. Every branch
 * dismisses the dialog first.
 */
package com.wellavan.lightapp.visit;

import android.view.View;

import com.welmerex.wellavan.client.R;
import com.wellavan.compons.view.ConfirmDialog;

class ProcessButtonClickListener implements ConfirmDialog.ConfirmDialogListener {

	final SeniorVisitProcessSelectActivity activity;

	ProcessButtonClickListener(SeniorVisitProcessSelectActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {

		switch (view.getId()) {

		case R.id.button1: {
			activity.dialog.dismiss();
			activity.startLocating();
			break;
		}
		case R.id.button2: {
			activity.dialog.dismiss();
			// Abandoning clears the progress dialog and re-enables the button that matches the
			// pending action, so the user can press it again.
			activity.dismissProgressDialog();
			activity.arriveButton.setEnabled(true);
			if ("arrive".equals(activity.action)) {
				activity.arriveButton.setEnabled(true);
			} else if ("leave".equals(activity.action)) {
				activity.leaveButton.setEnabled(true);
			}
			break;
		}
		case R.id.button4: {
			activity.dialog.dismiss();
			activity.submitByAction(false);
			break;
		}

		default:
			break;
		}

	}
}
