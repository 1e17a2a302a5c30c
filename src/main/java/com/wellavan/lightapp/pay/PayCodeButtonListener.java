/*
 * Handles the confirm dialog buttons on the payment code screen. Only button1 acts: it ends the
 * activity with the result "pay_failure", and any other button id is ignored.
 */
package com.wellavan.lightapp.pay;

import android.view.View;

import com.welmerex.wellavan.client.R;
import com.wellavan.compons.view.ConfirmDialog;

class PayCodeButtonListener implements ConfirmDialog.ConfirmDialogListener {

	final PayCodeActivity activity;

	PayCodeButtonListener(PayCodeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.button1:
			activity.finishWithResult("pay_failure");
			break;
		default:
			break;
		}
	}
}
