package com.wellavan.lightapp.view;

/**
 * Runs shortly after a touch ends: every clear-able text field re-checks its icon, since the
 * touch may have moved the focus.
 */
class ClearDelayRunnable implements Runnable {

	final EditTextHasClear view;

	ClearDelayRunnable(EditTextHasClear view) {
		this.view = view;
	}

	@Override
	public void run() {
		ClearEventHub.getInstance().notifyAllViews();
	}
}
