/*
 * showFilterPopup posts this to run after the slide-in animation; it makes filterRootLayout
 * visible once more when the animation has ended.
 */
package com.wellavan.lightapp.kaoqin.clockin;

import android.view.View;

class ShowFilterLayoutRunnable implements Runnable {
    final ScheduleClockInListFragment fragment;

    ShowFilterLayoutRunnable(ScheduleClockInListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.filterRootLayout.setVisibility(View.VISIBLE);
    }

}
