/*
 * Final step of the animated roster popup dismiss, posted by CustomerRosterPopupWindow.dismiss
 * after the slide-out animation's duration.
 */
package com.wellavan.lightapp.kehu;

import android.view.View;

class CustomerRosterPopupDismissRunnable implements Runnable {
	final CustomerRosterPopupWindow popup;

	CustomerRosterPopupDismissRunnable(CustomerRosterPopupWindow outer) {
		this.popup = outer;
	}
	
	@Override
	public void run() {
		popup.activity.filterRootLayout.setVisibility(View.GONE);
		// dismissNow is used because dismiss() is overridden to start this animation again.
		popup.dismissNow();
		popup.activity.screenButton.setEnabled(true);
	}
}
