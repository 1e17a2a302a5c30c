/*
 * Delayed task that makes ClockInListFragment's filterRoot visible, as PopupShowRunnable does for
 * the clock-in list's filter panel.
 */
package com.wellavan.lightapp.kaoqin.clockin;

import android.view.View;

class ViewShowRunnable implements Runnable {
    final ClockInListFragment fragment;

    ViewShowRunnable(ClockInListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.filterRoot.setVisibility(View.VISIBLE);
    }
}
