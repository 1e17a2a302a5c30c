/*
 * Runs after the slide-out animation: hides the filter panel, closes the popup without replaying
 * the animation, and re-enables the screen button.
 */
package com.wellavan.lightapp.kehu;

import android.view.View;

class MapSketchPopupDismissTask implements Runnable {
    final MapSketchPopupWindow popup;

    MapSketchPopupDismissTask(MapSketchPopupWindow mapSketchPopupWindow) {
        this.popup = mapSketchPopupWindow;
    }

    @Override
    public void run() {
        this.popup.activity.filterRoot.setVisibility(View.GONE);
        this.popup.dismissDirect();
        this.popup.activity.screenButton.setEnabled(true);
    }
}
