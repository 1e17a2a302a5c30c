/*
 * A popup that plays the activity's slide-out animation before closing. dismiss starts the
 * animation on popupRoot and posts a CheckPopupDismissTask after the animation's duration; that
 * task hides the root and calls dismissNow to close the window itself.
 */
package com.wellavan.lightapp.kaoqin;

import android.os.Handler;
import android.view.View;
import android.widget.PopupWindow;

class CheckActyPopupWindow extends PopupWindow {
    final NewKaoQinApplyFragmentCheckActy activity;

    CheckActyPopupWindow(NewKaoQinApplyFragmentCheckActy activity
            ,View contentView, int width, int height, boolean focusable) {
        super(contentView, width, height, focusable);
        this.activity = activity;
    }

    final void dismissNow() {
        super.dismiss();
    }

    @Override
    public void dismiss() {
        // Nothing happens unless filterPopup is showing and both slideOutAnim and popupRoot are
        // set. In every other case a dismiss call leaves the window open.
        if (activity.filterPopup != null && activity.filterPopup.isShowing()) {
            if (activity.slideOutAnim == null) {
                return;
            }

            if (activity.popupRoot == null) {
                return;
            }

            activity.popupRoot.clearAnimation();
            activity.popupRoot.startAnimation(activity.slideOutAnim);
            Handler handler = new Handler();
            handler.postDelayed(new CheckPopupDismissTask(this), activity.slideOutAnim.getDuration());
        }
    }
}
