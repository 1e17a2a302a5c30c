/*
 * The delayed second half of the animated dismiss: hides popupRoot, then closes the window through
 * dismissNow, which skips the overridden dismiss.
 */
package com.wellavan.lightapp.kaoqin;

import android.view.View;

class CheckPopupDismissTask implements Runnable {
    final CheckActyPopupWindow popup;

    CheckPopupDismissTask(CheckActyPopupWindow popup) {
        this.popup = popup;
    }

    @Override
    public void run() {
        popup.activity.popupRoot.setVisibility(View.GONE);
        popup.dismissNow();
    }
}
