/*
 * Popup window for the map screen's filter panel. Its dismiss plays the activity's slide-out
 * animation on the filter layout, then posts PopupDismissTask to close the window once that
 * animation's duration has passed.
 */
package com.wellavan.lightapp.kehu;

import android.os.Handler;
import android.view.View;
import android.widget.PopupWindow;

class AnimatedPopupWindow extends PopupWindow {
    final CRCMapActivity activity;

    AnimatedPopupWindow(CRCMapActivity crcMapActivity, View view, int i, int i2, boolean z) {
        super(view, i, i2, z);
        this.activity = crcMapActivity;
    }

    /**
     * Calls PopupWindow.dismiss directly and skips the animated override. PopupDismissTask closes
     * the window through this method so the slide-out does not start again.
     */
    final void dismissDirect() {
        super.dismiss();
    }

    // Plays the slide-out animation first; the real dismiss runs once it has finished
    @Override
    public void dismiss() {
        if (this.activity.filterPopup != null && this.activity.filterPopup.isShowing() && this.activity.filterOutAnimation != null && this.activity.filterRootLayout != null) {
            // Clearing any running animation first makes the slide-out restart from its beginning,
            // so the posted delay lines up with its end.
            this.activity.filterRootLayout.clearAnimation();
            this.activity.filterRootLayout.startAnimation(this.activity.filterOutAnimation);
            new Handler().postDelayed(new PopupDismissTask(this), this.activity.filterOutAnimation.getDuration());
        }
    }
}
