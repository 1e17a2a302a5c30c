/*
 * Handles the unbind result dialog. button1 closes it, puts the activity back at step 0 and
 * enables next again so the flow can restart; button2 only closes it.
 */
package com.wellavan.base.login.fragment.activity;

import android.view.View;

import com.welmerex.wellavan.client.R;
import com.wellavan.compons.view.ConfirmDialog.ConfirmDialogListener;

class UnBindResultDialogListener implements ConfirmDialogListener {
	
	final AccountSafeUnBindActivity activity;
	
	UnBindResultDialogListener( AccountSafeUnBindActivity a ) {
		activity = a;
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.button1:
			activity.waitDialog.dismiss();
			activity.step = 0;
			activity.showCurrentStep();
			activity.nextButton.setEnabled(true);
			break;
		case R.id.button2:
			activity.waitDialog.dismiss();
			break;
		default:
			break;
		}
	}
}
