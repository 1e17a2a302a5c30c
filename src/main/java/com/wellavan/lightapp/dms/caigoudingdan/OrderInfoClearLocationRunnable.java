/*
 * Clears the order's address text and coordinate text, reaching the order info screen through the
 * result listener it holds.
 */
package com.wellavan.lightapp.dms.caigoudingdan;

class OrderInfoClearLocationRunnable implements Runnable {
	final DMSCGOrderInfoActivity.ResultListener listener;

	OrderInfoClearLocationRunnable(DMSCGOrderInfoActivity.ResultListener listener) {
		this.listener = listener;
	}

	public void run() {
		this.listener.activity.order.locationA = "";
		this.listener.activity.order.locationC = "";
	}
}
