/*
 * Delayed task posted by the filter popup's dismiss: after the slide-out, hides contentRoot and
 * then closes the window through dismissNow, skipping the animated override.
 */
package com.wellavan.lightapp.kaoqin.clockin;

import android.view.View;

class FilterPopupHideRunnable implements Runnable {

    final CheckInFilterPopupWindow popup;
    FilterPopupHideRunnable(CheckInFilterPopupWindow filterPopupWindow3) {
        this.popup = filterPopupWindow3;
    }

    @Override
    public void run() {
        popup.fragment.contentRoot.setVisibility(View.GONE);
        popup.dismissNow();
    }
}
