/*
 * Handler on CancelWindow's root layout, so taps on its empty area close it.
 */
package com.wellavan.lightapp.sales;

import android.view.View;

class CancelWindowOutsideListener implements View.OnClickListener {

	final CancelWindow window;

	CancelWindowOutsideListener(CancelWindow window) {
		this.window = window;
	}

	@Override
	public void onClick(View v) {
		window.dismissWindow();
	}
}
