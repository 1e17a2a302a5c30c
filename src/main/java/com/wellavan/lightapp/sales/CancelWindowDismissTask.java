/*
 * Runs after CancelWindow's exit animation: clears the panel's animation, then closes the popup.
 */
package com.wellavan.lightapp.sales;

class CancelWindowDismissTask implements Runnable {

	final CancelWindow window;

	CancelWindowDismissTask(CancelWindow window) {
		this.window = window;
	}

	@Override
	public void run() {
		window.cartView.clearAnimation();
		window.popupWindow.dismiss();
	}
}
