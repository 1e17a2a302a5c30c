/*
 * Posted by CustomerFilterPopup.show() to set the panel's root layout visible once the slide-in
 * animation has had time to run.
 */
package com.wellavan.lightapp.kehu;

import android.view.View;

class ShowFilterDelayRunnable implements Runnable {
	final CustomerFilterPopup filterPopup;

	ShowFilterDelayRunnable(CustomerFilterPopup filterPopup) {
		this.filterPopup = filterPopup;
	}

	@Override
	public void run() {
		this.filterPopup.rootLayout.setVisibility(View.VISIBLE);
	}
}
