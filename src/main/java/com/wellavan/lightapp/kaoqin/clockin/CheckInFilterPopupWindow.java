/*
 * Popup for the check-in filter panel whose closing waits for an animation: dismiss() plays the
 * fragment's hideAnimation on contentRoot and posts FilterPopupHideRunnable, which after that
 * animation's duration calls dismissNow() to run PopupWindow's own dismiss.
 */
package com.wellavan.lightapp.kaoqin.clockin;

import android.os.Handler;
import android.view.View;
import android.widget.PopupWindow;

class CheckInFilterPopupWindow extends PopupWindow {

    final CheckInFragment fragment;
    CheckInFilterPopupWindow(final CheckInFragment fragment, View view, int i, int i2, boolean z) {
        super(view, i, i2, z);
        this.fragment = fragment;
    }

    final void dismissNow() {
        super.dismiss();
    }

    @Override
    public void dismiss() {
        // If the popup is not showing, or the animation or root is null, the call does nothing and
        // the window stays open.
        if (this.fragment.popupWindow != null && this.fragment.popupWindow.isShowing()
                && this.fragment.hideAnimation != null && this.fragment.contentRoot != null) {
            this.fragment.contentRoot.clearAnimation();
            this.fragment.contentRoot.startAnimation(this.fragment.hideAnimation);
            // really dismiss once the slide-out animation has finished
            new Handler().postDelayed(new FilterPopupHideRunnable(this),
                    this.fragment.hideAnimation.getDuration());
        }
    }
}
