/*
 * Makes the roster filterRootLayout visible, the reverse of the hiding done in
 * CustomerRosterPopupDismissRunnable.
 */
package com.wellavan.lightapp.kehu;

import android.view.View;

class CustomerRosterShowRunnable implements Runnable {
	final CustomerRosterActivity activity;

	CustomerRosterShowRunnable(CustomerRosterActivity outer) {
		this.activity = outer;
	}

	@Override
	public void run() {
		activity.filterRootLayout.setVisibility(View.VISIBLE);
	}
}
