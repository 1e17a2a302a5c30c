/*
 * Posted after the filter popup's slide-in; it sets the panel's rootLayout visible so the panel
 * stays shown after the animation ends.
 */
package com.wellavan.lightapp.kaoqin.clockin;

import android.view.View;

class PopupShowRunnable implements Runnable {
    final DakaListFragment fragment;

    PopupShowRunnable(DakaListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.rootLayout.setVisibility(View.VISIBLE);
    }
}
