/*
 * A popup that slides popupRoot out with slideOutAnimation and closes only after the animation's
 * duration, through a MePopupDismissTask that calls dismissNow.
 */
package com.wellavan.lightapp.kaoqin;

import android.os.Handler;
import android.view.View;
import android.widget.PopupWindow;

 class MePopupWindow extends PopupWindow {
    final NewKaoQinApplyFragmentMeActy activity;
     MePopupWindow(NewKaoQinApplyFragmentMeActy activity, View contentView, int width, int height, boolean focusable) {
        super(contentView, width, height, focusable);
         this.activity = activity;
    }

    final void dismissNow() {
        super.dismiss();
    }

    @Override
    public void dismiss() {
        // Nothing happens unless popupWindow is showing and both slideOutAnimation and popupRoot
        // are set. In every other case a dismiss call leaves the window open.
        if (activity.popupWindow != null && activity.popupWindow.isShowing()) {
            if (activity.slideOutAnimation == null) {
                return;
            }

            if (activity.popupRoot == null) {
                return;
            }

            activity.popupRoot.clearAnimation();
            activity.popupRoot.startAnimation(activity.slideOutAnimation);
            Handler handler = new Handler();
            handler.postDelayed(new MePopupDismissTask(this), activity.slideOutAnimation.getDuration());
        }
    }
}
