package com.wellavan.lightapp.im.activity;

import android.view.View;

/**
 * Hides the unread button once its slide-out animation has played.
 */
class WQ365HideProgressRunnable implements Runnable {
	final WQ365Activity activity;

	WQ365HideProgressRunnable(WQ365Activity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.unreadButton.setVisibility(View.GONE);
	}
}
