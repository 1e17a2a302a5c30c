/*
 * Clears any animation on the cancel view and then closes the cancel window's popup.
 */
package com.wellavan.lightapp.syorder;

class DismissRunnable implements Runnable {
	final CancelWindow cancelWindow;

	DismissRunnable(CancelWindow cancelWindow) {
		this.cancelWindow = cancelWindow;
	}

	public void run() {
		cancelWindow.cancelView.clearAnimation();
		cancelWindow.window.dismiss();
	}
}
