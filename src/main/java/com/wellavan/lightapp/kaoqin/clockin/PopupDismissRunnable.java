/*
 * Finishes the filter popup's animated close: once the slide-out delay has passed, it hides
 * rootLayout and then calls the plain PopupWindow dismissal.
 */
package com.wellavan.lightapp.kaoqin.clockin;

import android.view.View;

class PopupDismissRunnable implements Runnable {
    final DakaListFilterPopupWindow popup;

    PopupDismissRunnable(DakaListFilterPopupWindow popup) {
        this.popup = popup;
    }

    @Override
    public void run() {
        popup.fragment.rootLayout.setVisibility(View.GONE);
        popup.dismissSuper();
    }
}
