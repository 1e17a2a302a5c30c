/*
 * Handles the customer-required prompt. Confirming opens the customer picker and then dismisses
 * the prompt; cancelling only dismisses it.
 */
package com.wellavan.lightapp.salesJP;

import android.view.View;

import com.welmerex.wellavan.client.R;
import com.wellavan.compons.view.ConfirmDialog;

class SalesCartTipClickListener implements ConfirmDialog.ConfirmDialogListener {

	final SalesCartActivityJP activity;
	SalesCartTipClickListener(SalesCartActivityJP parent) {
		this.activity = parent;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.button1:
			activity.customerSelectView.openCustomerSelect();
			activity.customerRequiredDialog.dismiss();
			break;

		case R.id.button2:
			activity.customerRequiredDialog.dismiss();
			break;
		}
	}
}
