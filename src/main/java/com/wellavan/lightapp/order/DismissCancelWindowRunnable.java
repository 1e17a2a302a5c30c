/*
 * Posted by the cancel window's dismissal to run when the exit animation ends; it clears the
 * anchor view's animation and then closes the popup.
 */
package com.wellavan.lightapp.order;

class DismissCancelWindowRunnable implements Runnable {
	final CancelOrderWindow cancelWindow;

	DismissCancelWindowRunnable(CancelOrderWindow cancelWindow) {
		this.cancelWindow = cancelWindow;
	}
    @Override
    public void run() {
        cancelWindow.anchorView.clearAnimation();
        cancelWindow.popupWindow.dismiss();
    }
}
