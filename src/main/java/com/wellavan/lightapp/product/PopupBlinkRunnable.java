package com.wellavan.lightapp.product;

import android.os.Handler;

/**
 * Runs after the show animation to make the content visible, then raises the keyboard.
 */
class PopupBlinkRunnable implements Runnable {
    final QuantityPopup popup;

    PopupBlinkRunnable(QuantityPopup quantityPopup) {
        popup = quantityPopup;
    }

    @Override
    public void run() {
        popup.contentView.clearAnimation();
        // 8 is GONE and 0 VISIBLE; cycling them forces the view to redraw.
        popup.contentView.setVisibility(8);
        popup.contentView.setVisibility(0);
        new Handler().postDelayed(new KeyboardShowRunnable(this), 100);
    }
}
