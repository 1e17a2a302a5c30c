/*
 * When run, dismisses the popup held by the popup field of its PopupHideRunnable owner.
 */
package com.wellavan.lightapp.product;

class DialogDismissRunnable implements Runnable {
	final PopupHideRunnable owner;

	DialogDismissRunnable(PopupHideRunnable owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		owner.popup.popup.dismiss();
	}
}
