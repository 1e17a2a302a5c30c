/*
 * Answers the exit confirmation of SeniorVisitProcessSelectActivity. Button1 saves a draft, then
 * finishes the activity with a slide-out-to-the-right animation. Button2 only closes the dialog,
 * so the user stays on the screen.
 */
package com.wellavan.lightapp.visit;

import android.view.View;

import com.welmerex.wellavan.client.R;
import com.wellavan.compons.view.ConfirmDialog;

class ExitClickListener implements ConfirmDialog.ConfirmDialogListener {

	final SeniorVisitProcessSelectActivity activity;

	ExitClickListener(SeniorVisitProcessSelectActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {

		case R.id.button1: {
			activity.saveDraft();
			activity.finish();
			activity.overridePendingTransition(R.anim.slide_left_in,
					R.anim.slide_right_out);
			break;
		}

		case R.id.button2: {
			activity.dialog.dismiss();
			break;
		}

		default:
			break;
		}
	}
}
