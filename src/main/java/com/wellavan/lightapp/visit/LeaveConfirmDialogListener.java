/*
 * Reacts to the plain leave confirmation. Button1 closes the dialog, shows progress, starts
 * locating and sets action to "leave"; button2 closes it and re-enables the leave button.
 */
package com.wellavan.lightapp.visit;

import android.view.View;

import com.welmerex.wellavan.client.R;
import com.wellavan.compons.view.ConfirmDialog;

class LeaveConfirmDialogListener implements ConfirmDialog.ConfirmDialogListener {
	final VisitProcessClickListener parent;
	LeaveConfirmDialogListener(final VisitProcessClickListener parent) {
		this.parent = parent;
	}
	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
			case R.id.button1:
				parent.activity.dialog.dismiss();
				parent.activity.showProgressDialog("");
				parent.activity.startLocating();
				parent.activity.action = "leave";
				break;
			case R.id.button2:
				parent.activity.dialog.dismiss();
				// Re-enabling is needed here because the leave click in VisitProcessClickListener
				// disabled the button before this dialog opened.
				parent.activity.leaveButton.setEnabled(true);
				break;
		}
	}
}
