/*
 * AnimatedFilterPopupWindow.dismiss posts this to run once the slide-out animation has finished.
 * It hides the filter layout, then closes through dismissWithoutAnimation so the animated dismiss
 * is not entered again.
 */
package com.wellavan.lightapp.kaoqin.clockin;

import android.view.View;

class DismissAnimationRunnable implements Runnable {
    final AnimatedFilterPopupWindow popup;

    DismissAnimationRunnable(AnimatedFilterPopupWindow animatedFilterPopupWindow) {
        this.popup = animatedFilterPopupWindow;
    }

    @Override
    public void run() {
        popup.fragment.filterRootLayout.setVisibility(View.GONE);
        popup.dismissWithoutAnimation();
    }
}
