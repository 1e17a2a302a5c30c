/*
 * Dialog listener that reacts to button3 only: it dismisses the activity's tipDialog and enables
 * the submit button again, and it ignores every other button id.
 */
package com.wellavan.lightapp.visit;

import android.view.View;

import com.welmerex.wellavan.client.R;
import com.wellavan.compons.view.ConfirmDialog;

class CustomFormDismissListener implements ConfirmDialog.ConfirmDialogListener {
	
	final CustomFormActivity activity;

	CustomFormDismissListener(CustomFormActivity activity)
	{
		this.activity = activity;
	}


	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.button3:
			activity.tipDialog.dismiss();
			activity.submitButton.setEnabled(true);
			break;
		default:
			break;
		}
	}
}
