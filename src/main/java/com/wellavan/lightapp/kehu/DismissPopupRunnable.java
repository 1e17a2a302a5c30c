/*
 * Clears the popup content's animation, then dismisses the reject popup.
 */
package com.wellavan.lightapp.kehu;

class DismissPopupRunnable implements Runnable {
	final CMApprovalAddActy activity;

	DismissPopupRunnable(CMApprovalAddActy activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.popupContentView.clearAnimation();
		activity.rejectPopup.dismiss();
	}
}
