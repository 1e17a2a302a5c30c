/*
 * Closes the remarks page's warning dialog on button3 and re-enables its submit button so a new
 * submit is possible; other ids are ignored.
 */
package com.wellavan.lightapp.visit;

import android.view.View;

import com.welmerex.wellavan.client.R;
import com.wellavan.compons.view.ConfirmDialog;

class RemarksDialogListener implements ConfirmDialog.ConfirmDialogListener {
	final SeniorVisitRemarksActivity activity;
	RemarksDialogListener(final SeniorVisitRemarksActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
			case R.id.button3:
				activity.dialog.dismiss();
				activity.submitButton.setEnabled(true);
				break;
		}
	}
}
