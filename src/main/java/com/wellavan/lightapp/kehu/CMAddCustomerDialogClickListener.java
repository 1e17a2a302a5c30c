/*
 * Handles the two buttons of the add-customer exit dialog: the first closes the dialog and
 * finishes the activity, and the second only closes the dialog so editing can go on.
 */
package com.wellavan.lightapp.kehu;

import android.view.View;

import com.welmerex.wellavan.client.R;
import com.wellavan.compons.view.ConfirmDialog;

class CMAddCustomerDialogClickListener implements
		ConfirmDialog.ConfirmDialogListener {

	final CMAddCustomerActivity activity;

	CMAddCustomerDialogClickListener(CMAddCustomerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.button1:
			activity.exitDialog.dismiss();
			activity.finish();
			break;
		case R.id.button2:
			activity.exitDialog.dismiss();
			break;

		default:
			break;
		}
	}
}
