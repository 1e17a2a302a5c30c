/*
 * Buttons of the dialog that asks for a customer: the first opens the customer picker and then
 * closes the dialog, the second only closes it.
 */
package com.wellavan.lightapp.dms.caigoudingdan;

import android.view.View;

import com.welmerex.wellavan.client.R;
import com.wellavan.compons.view.ConfirmDialog;

class CartDeleteDialogListener implements ConfirmDialog.ConfirmDialogListener {
	final DMSCGOrderCartActivity activity;

	CartDeleteDialogListener(
			final DMSCGOrderCartActivity activity) {
		super();
		this.activity = activity;
	}

	public void onClick(View v) {
		// Any other view id is ignored and leaves the dialog open.
		switch (v.getId()) {
		case R.id.button1:
			this.activity.customerSelectView.openCustomerSelect();
			this.activity.customerRequiredDialog.dismiss();
			return;
		case R.id.button2:
			this.activity.customerRequiredDialog.dismiss();
			return;
		default:
			return;
		}
	}
}
