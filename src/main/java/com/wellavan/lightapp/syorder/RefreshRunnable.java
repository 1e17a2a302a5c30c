/*
 * Hides and then re-shows the cancel view and clears its animation. The view always ends up
 * visible.
 */
package com.wellavan.lightapp.syorder;

import android.view.View;

class RefreshRunnable implements Runnable {
	final CancelWindow cancelWindow;

	RefreshRunnable(CancelWindow cancelWindow) {
		this.cancelWindow = cancelWindow;
	}

	public void run() {
		cancelWindow.cancelView.setVisibility(View.GONE);
		cancelWindow.cancelView.setVisibility(View.VISIBLE);
		cancelWindow.cancelView.clearAnimation();
	}
}
