/*
 * Second step of closing the quantity popup. It plays the hide animation, then posts
 * ProgressDismissRunnable to run once that animation's duration has passed.
 */
package com.wellavan.lightapp.product;

import android.os.Handler;

class PopupDismissRunnable implements Runnable {
    final QuantityPopup popup;

    PopupDismissRunnable(QuantityPopup quantityPopup) {
        popup = quantityPopup;
    }

    @Override
    public void run() {
        // If any of these checks fails, nothing happens, so a repeated dismiss on a popup that is
        // already hidden does nothing.
        if (popup.popupWindow != null && popup.popupWindow.isShowing() && popup.hideAnimation != null && popup.contentView != null) {
            popup.contentView.clearAnimation();
            popup.contentView.startAnimation(popup.hideAnimation);
            new Handler().postDelayed(new ProgressDismissRunnable(this), popup.hideAnimation.getDuration());
        }
    }
}
