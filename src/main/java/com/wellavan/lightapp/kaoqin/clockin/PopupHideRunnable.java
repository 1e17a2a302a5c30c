/*
 * Runs once the slide-out animation's duration has passed: hides filterRoot, then closes
 * LocationPopupWindow through dismissNow, which skips the animated dismiss override.
 */
package com.wellavan.lightapp.kaoqin.clockin;

import android.view.View;

class PopupHideRunnable implements Runnable {

    final LocationPopupWindow popupWindow;
    PopupHideRunnable(LocationPopupWindow popupWindow) {
        this.popupWindow = popupWindow;
    }

    @Override
    public void run() {
        popupWindow.fragment.filterRoot.setVisibility(View.GONE);
        popupWindow.dismissNow();
    }
}
