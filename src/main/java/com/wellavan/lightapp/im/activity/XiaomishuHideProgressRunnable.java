package com.wellavan.lightapp.im.activity;

import android.view.View;

/**
 * Hides the unread button once its slide-out animation has played.
 */
class XiaomishuHideProgressRunnable implements Runnable {
	final XiaomishuActivity activity;

	XiaomishuHideProgressRunnable(XiaomishuActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.unreadButton.setVisibility(View.GONE);
	}
}
