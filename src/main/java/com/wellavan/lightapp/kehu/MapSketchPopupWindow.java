/*
 * Filter popup for the map sketch screen. Its dismiss plays the activity's slide-out animation and
 * posts MapSketchPopupDismissTask to close the window after that animation's duration.
 */
package com.wellavan.lightapp.kehu;

import android.os.Handler;
import android.view.View;
import android.widget.PopupWindow;

class MapSketchPopupWindow extends PopupWindow {
    final CustomerMapSketchActivity activity;

    MapSketchPopupWindow(CustomerMapSketchActivity customerMapSketchActivity, View view, int width, int height, boolean focusable) {
        super(view, width, height, focusable);
        this.activity = customerMapSketchActivity;
    }

    /**
     * Plain PopupWindow dismissal used by the delayed task, so the close does not pass back
     * through the animated override.
     */
    final void dismissDirect() {
        super.dismiss();
    }

    // Plays the slide-out animation first; the real dismiss runs once it has finished
    @Override
    public void dismiss() {
        if (this.activity.filterPopup != null && this.activity.filterPopup.isShowing() && this.activity.slideOutAnimation != null && this.activity.filterRoot != null) {
            this.activity.filterRoot.clearAnimation();
            this.activity.filterRoot.startAnimation(this.activity.slideOutAnimation);
            // The delay equals the animation duration, so the window disappears as the slide-out
            // ends.
            new Handler().postDelayed(new MapSketchPopupDismissTask(this), this.activity.slideOutAnimation.getDuration());
        }
    }
}
