/*
 * A popup whose dismiss animates popRoot out with slideOutAnim. The window is closed only after
 * the animation's duration, by a CopytoPopupDismissTask that calls dismissNow.
 */
package com.wellavan.lightapp.kaoqin;

import android.os.Handler;
import android.view.View;
import android.widget.PopupWindow;

class CopytoPopupWindow extends PopupWindow {
    final NewKaoQinCopytoFragmentActy activity;

    CopytoPopupWindow(NewKaoQinCopytoFragmentActy activity, View contentView, int width, int height, boolean focusable) {
        super(contentView, width, height, focusable);
        this.activity = activity;
    }

    final void dismissNow() {
        super.dismiss();
    }

    @Override
    public void dismiss() {
        // Nothing happens unless applyPopup is showing and both slideOutAnim and popRoot are set.
        // In every other case a dismiss call leaves the window open.
        if (activity.applyPopup != null && activity.applyPopup.isShowing()) {
            if (activity.slideOutAnim == null) {
                return;
            }

            if (activity.popRoot == null) {
                return;
            }

            activity.popRoot.clearAnimation();
            activity.popRoot.startAnimation(activity.slideOutAnim);
            Handler handler = new Handler();
            handler.postDelayed(new CopytoPopupDismissTask(this), activity.slideOutAnim.getDuration());
        }
    }
}
