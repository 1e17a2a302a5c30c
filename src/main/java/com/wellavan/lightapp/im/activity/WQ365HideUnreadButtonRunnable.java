package com.wellavan.lightapp.im.activity;

import android.view.View;

/**
 * Hides the unread button once its slide-out animation has played.
 */
class WQ365HideUnreadButtonRunnable implements Runnable {
	final WQ365Activity activity;

	WQ365HideUnreadButtonRunnable(WQ365Activity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.unreadButton.setVisibility(View.GONE);
	}
}
