/*
 * Reacts only to button3 of a confirm dialog: it closes the activity's tipDialog and turns the
 * submit button back on, and it ignores any other id.
 */
package com.wellavan.lightapp.visit;

import android.view.View;

import com.welmerex.wellavan.client.R;
import com.wellavan.compons.view.ConfirmDialog;

class CustomFormEnableListener implements ConfirmDialog.ConfirmDialogListener {
	
	final CustomFormActivity activity;

	CustomFormEnableListener(CustomFormActivity activity)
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
