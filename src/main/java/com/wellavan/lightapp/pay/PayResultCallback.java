/*
 * Stores the outcome of a submitted order on PayActivity and notifies its handler with message
 * 10086.
 */
package com.wellavan.lightapp.pay;

import android.os.Message;

class PayResultCallback implements CashboxPayManager.OrderCallback {

	final PayStartRunnable owner;

	PayResultCallback(PayStartRunnable owner) {
		this.owner = owner;
	}

	@Override
	public void onSuccess(String orderId) {
		// On success the order id and the yuan amount are kept and the message carries no obj; on
		// failure both are cleared and the error text is sent.
		owner.owner.activity.serialNo = orderId;
		owner.owner.activity.amount = owner.owner.payData.amount;
		Message msg = new Message();
		msg.what = 10086;
		owner.owner.activity.handler.sendMessage(msg);
	}

	@Override
	public void onFailure(String errorMsg) {
		owner.owner.activity.serialNo = null;
		owner.owner.activity.amount = 0;
		Message msg = new Message();
		msg.what = 10086;
		msg.obj = errorMsg;
		owner.owner.activity.handler.sendMessage(msg);
	}

}
