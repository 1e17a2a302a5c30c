/*
 * A popup window for the CheckActy screen. Closing it plays the screen's hide animation on the
 * content view, and a CheckActyPopupDismisser, posted with the animation's duration as its delay,
 * closes the window once the animation ends.
 */
package com.wellavan.lightapp.kaoqin;

import android.os.Handler;
import android.view.View;
import android.widget.PopupWindow;

class CheckActyPopup extends PopupWindow {
    final NewKaoQinApplyFragmentCheckActy checkActy;

    CheckActyPopup(final NewKaoQinApplyFragmentCheckActy acty, final View view, final int width, final int height, final boolean focusable) {
        super(view, width, height, focusable);
        this.checkActy = acty;
    }

    /**
     * Goes straight to PopupWindow.dismiss, so the delayed close does not start the animation
     * again.
     */
    final void dismissDirectly() {
        super.dismiss();
    }

    // 先播放收起动画, 动画结束后再真正关闭弹窗
    @Override
    public void dismiss() {
        // If any of these is null or the window is not showing, the call returns and the window
        // stays open.
        if (this.checkActy.popupWindow != null && this.checkActy.popupWindow.isShowing() && this.checkActy.hideAnimation != null && this.checkActy.popupContentView != null) {
            this.checkActy.popupContentView.clearAnimation();
            this.checkActy.popupContentView.startAnimation(this.checkActy.hideAnimation);
            new Handler().postDelayed(new CheckActyPopupDismisser(this), this.checkActy.hideAnimation.getDuration());
        }
    }
}
