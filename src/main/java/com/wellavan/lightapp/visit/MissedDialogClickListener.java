/*
 * Handles the missed-visit screen's confirm dialog: a click on button3 dismisses the activity's
 * dialog, and any other button id does nothing.
 */
package com.wellavan.lightapp.visit;

import android.view.View;

import com.welmerex.wellavan.client.R;
import com.wellavan.compons.view.ConfirmDialog;

class MissedDialogClickListener implements ConfirmDialog.ConfirmDialogListener {

	private final SeniorVisitMissedActivity activity;
	
	MissedDialogClickListener(SeniorVisitMissedActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
        case R.id.button3:
			activity.dialog.dismiss();
            break;
        }
	}

}
