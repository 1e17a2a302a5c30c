/*
 * Reacts to the three buttons of a confirm dialog on behalf of a LocationCheckTask, reaching the
 * activity through owner.activityHolder. button4 closes the dialog and calls submitPending(false).
 * button2 also dismisses the progress dialog. button1 closes the dialog and calls startLocating
 * again.
 */
package com.wellavan.lightapp.dms.chepu;

import android.view.View;

import com.welmerex.wellavan.client.R;
import com.wellavan.compons.view.ConfirmDialog;

class DialogButtonListener implements ConfirmDialog.ConfirmDialogListener {

	final LocationCheckTask owner;

	DialogButtonListener(LocationCheckTask owner1) {
		this.owner = owner1;
	}
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.button4:
			owner.activityHolder.activity.dialog.dismiss();
			owner.activityHolder.activity.submitPending(false);
			break;
		case R.id.button2:
			owner.activityHolder.activity.dismissProgressDialog();
			owner.activityHolder.activity.dialog.dismiss();
			// Only the button named by pendingAction, "arrive" or "leave", is enabled again; any
			// other value enables neither.
			if ("arrive".equals(owner.activityHolder.activity.pendingAction)) {
				owner.activityHolder.activity.arriveButton.setEnabled(true);
			} else if ("leave".equals(owner.activityHolder.activity.pendingAction)) {
				owner.activityHolder.activity.leaveButton.setEnabled(true);
			}
			break;
		case R.id.button1:
			owner.activityHolder.activity.dialog.dismiss();
			owner.activityHolder.activity.startLocating();
			break;
		}
	}
};
