/*
 * Handles the single button of the notice RegisterResultHandler shows for response code "2":
 * button3 closes the dialog and finishes the registration activity with RESULT_OK.
 */
package com.wellavan.base.login;

import android.app.Activity;
import android.view.View;

import com.welmerex.wellavan.client.R;
import com.wellavan.compons.view.ConfirmDialog;

class RegisterDialogListener implements ConfirmDialog.ConfirmDialogListener {

	final RegisterResultHandler handler;

	RegisterDialogListener(RegisterResultHandler handler) {

		this.handler = handler;

	}

	

	@Override

	public void onClick(View v) {

		// Any other view id is ignored.
		switch (v.getId()) {

			case R.id.button3:

				handler.activity.progressView.dismiss();

				handler.activity.setResult(Activity.RESULT_OK);

				handler.activity.finish();

				break;

		}

	}

}
