/*
 * A popup window for the MeActy screen. Closing it plays the screen's hide animation on the
 * content view, and a MeActyPopupDismisser, posted with the animation's duration as its delay,
 * closes the window once the animation ends.
 */
package com.wellavan.lightapp.kaoqin;

import android.os.Handler;
import android.view.View;
import android.widget.PopupWindow;

class MeActyPopup extends PopupWindow {
    final NewKaoQinApplyFragmentMeActy meActy;

    MeActyPopup(final NewKaoQinApplyFragmentMeActy acty, final View view, final int width, final int height, final boolean focusable) {
        super(view, width, height, focusable);
        this.meActy = acty;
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
        if (this.meActy.popupWindow != null && this.meActy.popupWindow.isShowing() && this.meActy.hideAnimation != null && this.meActy.popupContentView != null) {
            this.meActy.popupContentView.clearAnimation();
            this.meActy.popupContentView.startAnimation(this.meActy.hideAnimation);
            new Handler().postDelayed(new MeActyPopupDismisser(this), this.meActy.hideAnimation.getDuration());
        }
    }
}
