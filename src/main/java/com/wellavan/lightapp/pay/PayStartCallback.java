/*
 * Links the card dialog to PayActivity: each input starts a payment with pay type 1.
 */
package com.wellavan.lightapp.pay;

class PayStartCallback implements PayInputDialog.InputCallback {
	final PayActivity activity;

	PayStartCallback(PayActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onInput(PayInputDialog.InputData data) {
		activity.startPayment(data, 1);
	}
}
