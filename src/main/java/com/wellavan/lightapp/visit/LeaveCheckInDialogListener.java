/*
 * Handles the warning dialog shown when leaving is not yet allowed. Pressing button3 closes it and
 * re-enables the leave button that the leave click disabled; other ids are ignored.
 */
package com.wellavan.lightapp.visit;

import android.view.View;

import com.welmerex.wellavan.client.R;
import com.wellavan.compons.view.ConfirmDialog;

class LeaveCheckInDialogListener implements ConfirmDialog.ConfirmDialogListener {
	final VisitProcessClickListener parent;
	LeaveCheckInDialogListener(final VisitProcessClickListener parent) {
		this.parent = parent;
	}
	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
			case R.id.button3:
				parent.activity.dialog.dismiss();
				parent.activity.leaveButton.setEnabled(true);
				break;
		}
	}
}
