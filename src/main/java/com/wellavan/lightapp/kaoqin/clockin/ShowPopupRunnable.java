/*
 * Delayed task posted by showPopup that sets the filter panel root visible once the slide-in
 * animation has finished.
 */
package com.wellavan.lightapp.kaoqin.clockin;

import android.view.View;

class ShowPopupRunnable implements Runnable {

    final CheckInFragment fragment;
    ShowPopupRunnable(final CheckInFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.contentRoot.setVisibility(View.VISIBLE);
    }
}
