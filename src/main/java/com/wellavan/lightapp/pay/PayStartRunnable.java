/*
 * Submits the payment order with the bill id as order code, the bill type as customer code, price
 * type 1, and the amount converted from yuan to whole cents.
 */
package com.wellavan.lightapp.pay;

class PayStartRunnable implements Runnable {

	final PayProgressCallback owner;

	PayStartRunnable(PayProgressCallback owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		// Rounded: 12.34 * 100 may give 1233.9999, which must become 1234.
		CashboxPayManager.getInstance(owner.activity.mContext).submitOrder(owner.activity.payConfig.billId, owner.activity.payConfig.billType, owner.payData.remark, Math.round(owner.payData.amount * 100), 1, owner.type, new PayResultCallback(this));
	}

}
