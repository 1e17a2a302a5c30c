/*
 * Listener for the dialog shown when the server returns an attendance failure notice (code 2).
 * Pressing button3 dismisses the dialog, re-enables the submit and refresh buttons, resets
 * refreshCount to zero and starts a new location request.
 */
package com.wellavan.lightapp.kaoqin;

import android.view.View;

import com.welmerex.wellavan.client.R;
import com.wellavan.compons.view.ConfirmDialog;

class DialogRetryListener implements ConfirmDialog.ConfirmDialogListener {
	final KaoQinSubmitHandler owner;

	DialogRetryListener(KaoQinSubmitHandler objhandler) {
		owner = objhandler;
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.button3:
			owner.activity.confirmDialog.dismiss();
			owner.activity.submitButton.setEnabled(true);
			owner.activity.refreshCount = 0;
			owner.activity.refreshButton.setEnabled(true);
			owner.activity.refreshLocation();
			break;
		}
	}
}
