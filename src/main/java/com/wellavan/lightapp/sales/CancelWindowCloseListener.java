/*
 * Close-icon handler for CancelWindow; it only triggers the window's animated dismiss.
 */
package com.wellavan.lightapp.sales;

import android.view.View;

class CancelWindowCloseListener implements View.OnClickListener {

	final CancelWindow window;

	CancelWindowCloseListener(CancelWindow window) {
		this.window = window;
	}

	@Override
	public void onClick(View v) {
		window.dismissWindow();
	}
}
