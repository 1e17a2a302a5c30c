/*
 * Runs after the quantity popup's show animation has finished. It clears the animation and redraws
 * the content view, then posts KeyboardShowRunnable to open the keyboard 100 ms later.
 */
package com.wellavan.lightapp.product;

import android.os.Handler;
import android.view.View;

class PopupBlinkRunnable implements Runnable {
    final QuantityPopup popup;

    PopupBlinkRunnable(QuantityPopup quantityPopup) {
        popup = quantityPopup;
    }

    @Override
    public void run() {
        popup.contentView.clearAnimation();
        // Cycling the visibility forces the view to redraw.
        popup.contentView.setVisibility(View.GONE);
        popup.contentView.setVisibility(View.VISIBLE);
        new Handler().postDelayed(new KeyboardShowRunnable(this), 100);
    }
}
