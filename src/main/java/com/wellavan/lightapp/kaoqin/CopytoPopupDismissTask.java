/*
 * Runs after the copy-to popup's slide-out animation: hides popRoot, then closes the window
 * through dismissNow so the overridden dismiss is not entered again.
 */
package com.wellavan.lightapp.kaoqin;

import android.view.View;

class CopytoPopupDismissTask implements Runnable {
    final CopytoPopupWindow popup;

    CopytoPopupDismissTask(CopytoPopupWindow popup) {
        this.popup = popup;
    }


    @Override
    public void run() {
        popup.activity.popRoot.setVisibility(View.GONE);
        popup.dismissNow();
    }
}
