/*
 * Closes the payment input popup when cancel is tapped, without calling the input callback.
 */
package com.wellavan.lightapp.pay;

import android.view.View;

class PayCancelListener implements View.OnClickListener {

	final PayInputDialog dialog;

	PayCancelListener(PayInputDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.popup.dismiss();
	}

}
