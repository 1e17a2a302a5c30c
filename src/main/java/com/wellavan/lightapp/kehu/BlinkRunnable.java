/*
 * Hides and then reshows popupContentView and clears any animation on it, leaving the view
 * visible.
 */
package com.wellavan.lightapp.kehu;

import android.view.View;

class BlinkRunnable implements Runnable {
	final CMApprovalAddActy activity;

	BlinkRunnable(CMApprovalAddActy activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.popupContentView.setVisibility(View.GONE);
		activity.popupContentView.setVisibility(View.VISIBLE);
		activity.popupContentView.clearAnimation();
	}

}
