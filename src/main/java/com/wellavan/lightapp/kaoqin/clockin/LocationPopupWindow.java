/*
 * Popup whose dismiss is animated through ClockInListFragment's state: it plays slideOutAnim on
 * filterRoot and posts PopupHideRunnable, which after the animation's duration calls dismissNow to
 * close the window.
 */
package com.wellavan.lightapp.kaoqin.clockin;

import android.os.Handler;
import android.view.View;
import android.widget.PopupWindow;

class LocationPopupWindow extends PopupWindow {

    final ClockInListFragment fragment;
    LocationPopupWindow(ClockInListFragment fragment, View view, int i, int i2, boolean z) {
        super(view, i, i2, z);
        this.fragment = fragment;
    }

    final void dismissNow() {
        super.dismiss();
    }

    @Override // android.widget.PopupWindow
    public void dismiss() {
        // The guard checks the fragment's filterPopup, not this window; if it is null or hidden,
        // or the animation or root is null, nothing happens.
        if (fragment.filterPopup != null && fragment.filterPopup.isShowing()
                && fragment.slideOutAnim != null && fragment.filterRoot != null) {
            fragment.filterRoot.clearAnimation();
            fragment.filterRoot.startAnimation(fragment.slideOutAnim);
            new Handler().postDelayed(new PopupHideRunnable(this), fragment.slideOutAnim.getDuration());
        }
    }
}
