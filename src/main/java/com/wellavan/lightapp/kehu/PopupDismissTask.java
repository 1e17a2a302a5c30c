/*
 * Finishes the animated filter popup's dismissal after the slide-out. It hides the filter layout,
 * closes the window through dismissDirect and re-enables the screen button.
 */
package com.wellavan.lightapp.kehu;

import android.view.View;

class PopupDismissTask implements Runnable {
    final AnimatedPopupWindow popup;

    PopupDismissTask(AnimatedPopupWindow animatedPopupWindow) {
        this.popup = animatedPopupWindow;
    }

    @Override
    public void run() {
        this.popup.activity.filterRootLayout.setVisibility(View.GONE);
        this.popup.dismissDirect();
        this.popup.activity.screenButton.setEnabled(true);
    }
}
