/*
 * Runs shortly after the cancel window's entry animation ends. It toggles the anchor view to GONE
 * and back to VISIBLE and clears its animation, so the view stays shown in its final layout
 * position.
 */
package com.wellavan.lightapp.order;

import android.view.View;

class ShowCartViewRunnable implements Runnable {
	final CancelOrderWindow cancelWindow;

	ShowCartViewRunnable(CancelOrderWindow cancelWindow) {
		this.cancelWindow = cancelWindow;
	}
    @Override
    public void run() {
        cancelWindow.anchorView.setVisibility(View.GONE);
        cancelWindow.anchorView.setVisibility(View.VISIBLE);
        cancelWindow.anchorView.clearAnimation();
    }
}
