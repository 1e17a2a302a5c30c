/*
 * Handles the leave dialog shown when items still have content but allowLeave is set; its buttons
 * act exactly like those of the plain leave confirmation.
 */
package com.wellavan.lightapp.visit;

import android.view.View;

import com.welmerex.wellavan.client.R;
import com.wellavan.compons.view.ConfirmDialog;

class LeaveWithTipsDialogListener implements ConfirmDialog.ConfirmDialogListener {
	final VisitProcessClickListener parent;
	LeaveWithTipsDialogListener(final VisitProcessClickListener parent) {
		this.parent = parent;
	}
	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
			// Closes the dialog, shows progress, starts locating and records "leave" as the
			// pending action.
			case R.id.button1:
				parent.activity.dialog.dismiss();
				parent.activity.showProgressDialog("");
					parent.activity.startLocating();
					parent.activity.action = "leave";
				break;
			case R.id.button2:
				parent.activity.dialog.dismiss();
				parent.activity.leaveButton.setEnabled(true);
				break;
		}
	}
}
