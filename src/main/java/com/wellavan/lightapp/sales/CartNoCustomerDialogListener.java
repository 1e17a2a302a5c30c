/*
 * Buttons of SalesCartActivity's no-customer dialog: button1 opens the customer picker and then
 * closes the dialog, and button2 only closes it. Any other id is ignored.
 */
package com.wellavan.lightapp.sales;

import android.view.View;

import com.welmerex.wellavan.client.R;
import com.wellavan.compons.view.ConfirmDialog;

class CartNoCustomerDialogListener implements ConfirmDialog.ConfirmDialogListener {

	final SalesCartActivity activity;

	CartNoCustomerDialogListener(SalesCartActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.button1:
			activity.customerSelectView.openCustomerSelect();
			activity.noCustomerDialog.dismiss();
			break;
		case R.id.button2:
			activity.noCustomerDialog.dismiss();
			break;
		default:
			break;
		}
	}
}
