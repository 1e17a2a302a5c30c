/*
 * Hides and then shows the approval screen's cart view, then clears any animation on it, so it
 * ends visible and still.
 */
package com.wellavan.lightapp.visit;

import android.view.View;

class BlinkRunnable implements Runnable {
	final SeniorVisitRouteApprovalActy activity;
	BlinkRunnable(SeniorVisitRouteApprovalActy activity) {
		this.activity = activity;
	}
	
	public void run() {
		activity.cartView.setVisibility(View.GONE);
		activity.cartView.setVisibility(View.VISIBLE);
		activity.cartView.clearAnimation();
	}
}
