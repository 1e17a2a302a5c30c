/*
 * Handles the buttons of the submit-failed dialog. button1 dismisses the dialog and calls submit
 * again at once. button2 only dismisses it and re-enables the submit button, so the user can
 * resubmit later.
 */
package com.wellavan.lightapp.kaoqin;

import android.view.View;

import com.welmerex.wellavan.client.R;
import com.wellavan.compons.view.ConfirmDialog;

class SubmitFailListener implements ConfirmDialog.ConfirmDialogListener {
	final KaoQinSubmitHandler owner;

	SubmitFailListener(KaoQinSubmitHandler objhandler) {
		owner = objhandler;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.button1:
			owner.activity.confirmDialog.dismiss();
			owner.activity.submit();
			break;
		case R.id.button2:
			owner.activity.confirmDialog.dismiss();
			owner.activity.submitButton.setEnabled(true);
			break;
		}
	}
}
