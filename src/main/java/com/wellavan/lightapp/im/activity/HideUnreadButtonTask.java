package com.wellavan.lightapp.im.activity;

import android.view.View;

/**
 * Hides the unread button once its slide-out animation has played.
 */
class HideUnreadButtonTask implements Runnable {
	final AdminListActivity activity;

	HideUnreadButtonTask(AdminListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.unreadButton.setVisibility(View.GONE);
	}
}
