/*
 * Starts a payment once the input popup is confirmed, always with channel 1000, which
 * CashboxPayManager and PayOrderHandler treat as a cash order.
 */
package com.wellavan.lightapp.pay;

class PayInputListener implements PayInputDialog.InputCallback {

	final PayActivity activity;

	PayInputListener(PayActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onInput(final PayInputDialog.InputData data) {
		activity.startPayment(data, 1000);
	}

}
