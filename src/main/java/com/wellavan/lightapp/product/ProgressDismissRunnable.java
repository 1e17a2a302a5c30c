/*
 * When run, dismisses the popupWindow held by the popup field of its PopupDismissRunnable owner.
 */
package com.wellavan.lightapp.product;

class ProgressDismissRunnable implements Runnable {
	final PopupDismissRunnable owner;

	ProgressDismissRunnable(PopupDismissRunnable owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		owner.popup.popupWindow.dismiss();
	}
}
