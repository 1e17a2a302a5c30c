/*
 * Stops the cart view's animation and then closes the approval screen's popup window.
 */
package com.wellavan.lightapp.visit;

class DismissPopupRunnable implements Runnable {
	final SeniorVisitRouteApprovalActy activity;
	DismissPopupRunnable(SeniorVisitRouteApprovalActy activity) {
		this.activity = activity;
	}
	
	public void run() {
		activity.cartView.clearAnimation();
		activity.popupWindow.dismiss();
	}
}
