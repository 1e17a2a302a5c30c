/*
 * Closes the activity's confirm dialog when the view with id button3 is clicked. Clicks on any
 * other id do nothing.
 */
package com.wellavan.lightapp.kaoqin;

import android.view.View;

import com.welmerex.wellavan.client.R;
import com.wellavan.compons.view.ConfirmDialog;

class NewKaoQinActyDialogClickListener implements ConfirmDialog.ConfirmDialogListener {
	final NewKaoQinActy activity;
	
	NewKaoQinActyDialogClickListener(NewKaoQinActy activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.button3:
			activity.dialog.dismiss();
			break;
		default:
			break;
		}
	}
}
