/*
 * Runs after the hide animation: it hides the owner's content root, then closes the popup
 * directly, skipping the animated dismiss.
 */
package com.wellavan.lightapp.kaoqin.clockin;

import android.view.View;

class HidePopupRunnable implements Runnable {
    final FilterPopupWindow popup;
    
    HidePopupRunnable(FilterPopupWindow handler) {
        this.popup = handler;
    }

    @Override
    public void run() {
        this.popup.owner.contentRoot.setVisibility(View.GONE);
        popup.dismissDirect();
    }
    
}
