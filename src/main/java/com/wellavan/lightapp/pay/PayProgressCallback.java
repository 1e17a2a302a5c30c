/*
 * Links token authorization to payment submission for PayActivity. It shows a progress dialog on
 * start and reports errors to the activity handler as message 10086 with the error text. When
 * authorization is ready, it submits the order with the chosen pay channel.
 */
package com.wellavan.lightapp.pay;

import android.os.Message;

class PayProgressCallback implements CashboxPayManager.TokenListener {

	final PayActivity activity;
	final PayInputDialog.InputData payData;
	final int type;

	PayProgressCallback(PayActivity activity, PayInputDialog.InputData payData, int type) {
		this.activity = activity;
		this.payData = payData;
		this.type = type;
	}

	@Override
	public void onStart() {
		activity.showProgressDialog("");
	}

	@Override
	public void onError(String result) {
		Message msg = new Message();
		msg.what = 10086;
		msg.obj = result;
		activity.handler.sendMessage(msg);
	}

	@Override
	public void onReady() {
		// Posting to the UI thread makes submitOrder create its PayOrderHandler on the main
		// Looper.
		activity.runOnUiThread(new PayStartRunnable(this));
	}
}
