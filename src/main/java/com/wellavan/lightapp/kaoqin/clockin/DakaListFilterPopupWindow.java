/*
 * A full-screen filter popup for DakaListFragment whose dismissal first slides the fragment's
 * rootLayout out. The window closes only after that animation's duration, through
 * PopupDismissRunnable.
 */
package com.wellavan.lightapp.kaoqin.clockin;

import android.os.Handler;
import android.view.View;
import android.widget.PopupWindow;

/**
 * 筛选弹窗，关闭时先播放退出动画
 */
class DakaListFilterPopupWindow extends PopupWindow {
    final DakaListFragment fragment;

    public DakaListFilterPopupWindow(DakaListFragment fragment, View contentview, int width, int height, boolean focusable) {
        super(contentview, width, height, focusable);
        this.fragment = fragment;
    }
    /**
     * Replaces the immediate close with a deferred one that waits for slideOutAnimation to run.
     * When the popup isn't showing, or the animation or rootLayout is null, the call does nothing.
     */
    @Override
    public void dismiss() {
        //做一个动画退出
        if (fragment.popupWindow != null && fragment.popupWindow.isShowing()) {
            if (fragment.slideOutAnimation != null && fragment.rootLayout != null) {

                fragment.rootLayout.clearAnimation();
                fragment.rootLayout.startAnimation(fragment.slideOutAnimation);
                new Handler().postDelayed(new PopupDismissRunnable(this),
                        fragment.slideOutAnimation.getDuration());
            }
        }
    }

    /**
     * Lets the delayed runnable reach PopupWindow.dismiss directly; calling dismiss() there would
     * start the slide-out again instead of closing.
     */
    final void dismissSuper() {
        super.dismiss();
    }
}
