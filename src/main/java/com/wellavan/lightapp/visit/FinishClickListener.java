/*
 * Listener for noProgressDialog, which ProcessMessageHandler shows when a visit returns no flow
 * items. Button3 closes the dialog and finishes the activity with a slide-right exit; any other id
 * is ignored.
 */
package com.wellavan.lightapp.visit;

import android.view.View;

import com.welmerex.wellavan.client.R;
import com.wellavan.compons.view.ConfirmDialog;

class FinishClickListener implements ConfirmDialog.ConfirmDialogListener {

	final SeniorVisitProcessSelectActivity activity;

	FinishClickListener(SeniorVisitProcessSelectActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.button3:
			activity.noProgressDialog.dismiss();
			activity.finish();
			activity.overridePendingTransition(R.anim.slide_left_in,
					R.anim.slide_right_out);
			break;
		}
	}
}
