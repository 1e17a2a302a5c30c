package com.wellavan.lightapp.im.activity;

import android.view.View;

/**
 * Hides the unread button once its slide-out animation has played.
 */
class XiaomishuHideUnreadButtonRunnable implements Runnable {
	final XiaomishuActivity activity;

	XiaomishuHideUnreadButtonRunnable(XiaomishuActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.unreadButton.setVisibility(View.GONE);
	}
}
