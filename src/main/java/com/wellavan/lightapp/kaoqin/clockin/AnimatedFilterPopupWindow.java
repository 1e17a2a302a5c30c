/*
 * Makes closing the filter popup animated. dismiss plays the fragment's slideOutAnimation on
 * filterRootLayout and schedules DismissAnimationRunnable to run after the animation's duration.
 * That runnable hides the layout and calls dismissWithoutAnimation, which does the real close.
 */
package com.wellavan.lightapp.kaoqin.clockin;

import android.os.Handler;
import android.view.View;
import android.widget.PopupWindow;

class AnimatedFilterPopupWindow
extends PopupWindow {
    final ScheduleClockInListFragment fragment;

    AnimatedFilterPopupWindow(ScheduleClockInListFragment fragment, View dialogView, int matchParent, int matchParent2, boolean b) {
        super(dialogView, matchParent, matchParent2, b);
        this.fragment = fragment;
    }

    final void dismissWithoutAnimation() {
        super.dismiss();
    }

    @Override
    public void dismiss() {
        // If the popup is not showing, or the animation or layout is missing, nothing is closed at
        // all.
        if (fragment.filterPopup != null) {
            if (fragment.filterPopup.isShowing() && fragment.slideOutAnimation != null && fragment.filterRootLayout != null) {
                fragment.filterRootLayout.clearAnimation();
                fragment.filterRootLayout.startAnimation(fragment.slideOutAnimation);
                new Handler().postDelayed(new DismissAnimationRunnable(this), fragment.slideOutAnimation.getDuration());
            }
        }
    }
}
