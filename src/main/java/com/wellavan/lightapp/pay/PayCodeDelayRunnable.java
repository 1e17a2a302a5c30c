/*
 * Schedules the next payment-status refresh refreshInterval milliseconds later; because it is
 * posted to the UI thread, the new Handler binds to the main Looper.
 */
package com.wellavan.lightapp.pay;

import android.os.Handler;

class PayCodeDelayRunnable implements Runnable {

	final PayCodePollRunnable owner;

	PayCodeDelayRunnable(PayCodePollRunnable owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		new Handler().postDelayed(new PayCodeUiRunnable(this), owner.activity.refreshInterval);
	}

}
