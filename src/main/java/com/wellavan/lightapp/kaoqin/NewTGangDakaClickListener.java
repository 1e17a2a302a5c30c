/*
 * Confirm-dialog listener for the check-in screen: a click on button3 closes the tip dialog and
 * re-enables the submit button, and clicks on any other view do nothing.
 */
package com.wellavan.lightapp.kaoqin;

import android.view.View;

import com.welmerex.wellavan.client.R;
import com.wellavan.compons.view.ConfirmDialog;

class NewTGangDakaClickListener implements ConfirmDialog.ConfirmDialogListener {
  final NewTGangDakaActivity activity;

	NewTGangDakaClickListener(final NewTGangDakaActivity dakaActivity) {
		this.activity = dakaActivity;
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.button3 :
				activity.tipDialog.dismiss();
				activity.submitButton.setEnabled(true);
		}
	}
}
