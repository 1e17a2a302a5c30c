/*
 * Handles the leave confirmation on the add-route screen. The first button finishes the activity
 * with a null result, and the second button only closes the dialog.
 */
package com.wellavan.lightapp.visit;

import android.view.View;

import com.welmerex.wellavan.client.R;
import com.wellavan.compons.view.ConfirmDialog;

class AddRouteSubmitDialogListener implements
	ConfirmDialog.ConfirmDialogListener{

	final SeniorVisitAddRouteActivity activity;
	
	AddRouteSubmitDialogListener(SeniorVisitAddRouteActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.button1:
			activity.finishWithResult(null);
			break;
		case R.id.button2:
			activity.backDialog.dismiss();
			break;
		}
	}

}
