/*
 * Clears any running animation on cartView and then dismisses the reason popup window.
 */
package com.wellavan.lightapp.kehu;

class ApprovalLogHideRunnable implements Runnable {
	final CMCustomerApprovalLogActy activity;

	ApprovalLogHideRunnable(CMCustomerApprovalLogActy activity) {
		this.activity = activity;
	}

	@Override
	public void run() {

		activity.cartView.clearAnimation();
		activity.reasonWindow.dismiss();

	}
}
