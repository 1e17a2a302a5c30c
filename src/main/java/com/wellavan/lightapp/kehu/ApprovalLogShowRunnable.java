/*
 * Runnable that sets cartView to GONE and then VISIBLE and clears its animation, so the view ends
 * up shown and still.
 */
package com.wellavan.lightapp.kehu;

import android.view.View;

class ApprovalLogShowRunnable implements Runnable {
	final CMCustomerApprovalLogActy activity;

	ApprovalLogShowRunnable(CMCustomerApprovalLogActy activity) {
		this.activity = activity;
	}

	@Override
	public void run() {

		activity.cartView.setVisibility(View.GONE);
		activity.cartView.setVisibility(View.VISIBLE);
		activity.cartView.clearAnimation();
	}
}
