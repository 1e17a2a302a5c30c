/*
 * Fires after the refresh delay and moves the refresh step back onto the UI thread.
 */
package com.wellavan.lightapp.pay;

class PayCodeUiRunnable implements Runnable {

	final PayCodeDelayRunnable owner;

	PayCodeUiRunnable(PayCodeDelayRunnable owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		owner.owner.activity.runOnUiThread(new PayCodeRefreshRunnable(this));
	}
}
