package com.wellavan.lightapp.im.activity;

/**
 * Lets the notice list take taps again after the pause that blocks double taps.
 */
class EnableListRunnable implements Runnable {
	final AdminListItemClickListener listener;

	EnableListRunnable(AdminListItemClickListener listener) {
		this.listener = listener;
	}

	@Override
	public void run() {
		listener.activity.listView.setEnabled(true);
	}
}
