/*
 * Drives payment status polling. While the activity is active, it waits for the resumed flag,
 * clears it, and hands scheduling to PayCodeDelayRunnable on the UI thread, so each raise of the
 * flag schedules one refresh.
 */
package com.wellavan.lightapp.pay;

class PayCodePollRunnable implements Runnable {

	final PayCodeActivity activity;

	PayCodePollRunnable(PayCodeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		while (activity.active) {
			if (activity.resumed) {
				activity.resumed = false;
				activity.runOnUiThread(new PayCodeDelayRunnable(this));
			}
		}
	}

}
