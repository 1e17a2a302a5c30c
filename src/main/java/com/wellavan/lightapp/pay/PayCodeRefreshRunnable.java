/*
 * Runs as the last step of one polling cycle, on the UI thread: it raises the resumed flag again
 * unless the activity is paused, then queries the payment status.
 */
package com.wellavan.lightapp.pay;

class PayCodeRefreshRunnable implements Runnable {

	final PayCodeUiRunnable owner;

	PayCodeRefreshRunnable(PayCodeUiRunnable owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		// While the activity is paused the flag stays false, so the poll loop schedules nothing
		// until resumed is set true again.
		if (!owner.owner.owner.activity.paused) {
			owner.owner.owner.activity.resumed = true;
		}
		owner.owner.owner.activity.queryPayStatus();
	}
}
