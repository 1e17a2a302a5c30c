/*
 * Runs after CancelWindow's slide-in: toggles the panel's visibility off and on and clears its
 * animation.
 */
package com.wellavan.lightapp.sales;

import android.view.View;

class CancelWindowShowTask implements Runnable {

	final CancelWindow window;

	CancelWindowShowTask(CancelWindow window) {
		this.window = window;
	}

	@Override
	public void run() {
		window.cartView.setVisibility(View.GONE);
		window.cartView.setVisibility(View.VISIBLE);
		window.cartView.clearAnimation();
	}
}
