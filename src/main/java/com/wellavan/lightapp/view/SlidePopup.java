/*
 * Wraps a PopupWindow whose content slides in and out from the side chosen by AnimType. The
 * constructor loads the in and out animations and inflates a side-specific container holding the
 * content. show or showAtLocation then places the window and starts the in animation. Closing goes
 * through the SlidePopupWindow dismiss override, which plays the out animation and posts
 * PopupDismissRunnable to close for real once it ends. The status listener hears true from each
 * show and false from each dismiss call. Most public methods below are extra names for these few
 * paths.
 */
package com.wellavan.lightapp.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.welmerex.wellavan.client.R;

public class SlidePopup {

    /**
     * Picks both the container layout in initPopup and the animation pair in loadAnimations, one
     * to one per value.
     */
    public enum AnimType {
        TYPE_LEFT, TYPE_TOP, TYPE_RIGHT, TYPE_BOTTOM
    }

    private PopupStatusListener statusListener;
    private SlidePopupWindow popupWindow;
    private LinearLayout contentLayout;
    private Animation showAnimation;
    private Animation hideAnimation;
    /**
     * Package-visible so the posted runnables can hide, show and clear animations on it; it is
     * added into the container's llContent view.
     */
    View contentView;

    private Context context;

    /**
     * Given to the PopupWindow at construction; on one platform version, show and showAtLocation
     * overwrite the height before showing.
     */
    private int width;
    private int height;

    /**
     * The window and the animations both exist before any show call. The content view gets a new
     * parent here, so it must not already be attached elsewhere, or addView throws.
     */
    public SlidePopup(Context context, View contentView, int width, int height, AnimType type) {
        this.context = context;
        this.contentView = contentView;
        this.width = width;
        this.height = height;
        loadAnimations(type);
        initPopup(type);
    }

    // 初始化PopupWindow容器
    private void initPopup(AnimType type) {
        // The switch covers all four AnimType values, so the container is set for every type. A
        // null type already fails earlier, in loadAnimations.
        View mPopContainer = null;
        switch (type) {
            case TYPE_LEFT:
                mPopContainer = View.inflate(context, R.layout.anim_popup_layout_left, null);
                break;
            case TYPE_TOP:
                mPopContainer = View.inflate(context, R.layout.anim_popup_layout_top, null);
                break;
            case TYPE_RIGHT:
                mPopContainer = View.inflate(context, R.layout.anim_popup_layout_right, null);
                break;
            case TYPE_BOTTOM:
                mPopContainer = View.inflate(context, R.layout.anim_popup_layout_bottom, null);
                break;
        }
        contentLayout = mPopContainer.findViewById(R.id.llContent);
        contentLayout.addView(contentView);

        popupWindow = new SlidePopupWindow(mPopContainer, width, height);
        // Focusable plus outside-touchable makes a tap outside the window call dismiss, which here
        // is the animated override.
        popupWindow.setFocusable(true);
        // 设置点击窗口外边窗口消失
        popupWindow.setTouchable(true);
        popupWindow.setOutsideTouchable(true);
        // Style 0 turns off the window's own transition, so the only motion seen is the content's
        // slide animation.
        popupWindow.setAnimationStyle(0);
        // Some platform versions need a background drawable before outside touches reach the
        // window.
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#4d000000")));
        // Together with INPUT_METHOD_NEEDED, this lets the window resize above the keyboard
        // instead of being covered by it.
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // 兼容输入法
        popupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);

        // A tap on the container outside the content closes the popup through dismissIfShowing and
        // so through the animated dismiss.
        mPopContainer.setOnClickListener(new PopupDismissClickListener(this));
    }

    // 提供的弹出方法
    private void showWithAnimation() {
        if (showAnimation != null && contentView != null) {
            // The content is made visible first because PopupDismissRunnable leaves it GONE after
            // the previous close.
            contentView.setVisibility(View.VISIBLE);
            // 开始动画显示
            contentView.clearAnimation();
            contentView.startAnimation(showAnimation);
            // 刷新显示
            Handler handler = new Handler();
            // The refresh waits the animation length plus 300 ms; for example, a 250 ms slide
            // gives a refresh at 550 ms.
            handler.postDelayed(new PopupRefreshRunnable(this), showAnimation.getDuration() + 300);
        }

        // Told true even when the animation or the content is null and nothing animated.
        if (statusListener != null) {
            statusListener.popupWindowStatus(true);
        }
    }

    // 提供的消失方法
    class SlidePopupWindow extends PopupWindow {
        /**
         * Lets PopupDismissRunnable reach this window's dismissImmediately.
         */
        SlidePopupWindow self = this;
        /**
         * Gives PopupDismissRunnable the enclosing popup's content view.
         */
        final SlidePopup outer = SlidePopup.this;

        public SlidePopupWindow(View mPopContainer, int width, int height) {
            super(mPopContainer, width, height);
        }

        /**
         * Closes at once through PopupWindow's own dismiss, skipping the animating override below;
         * PopupDismissRunnable calls it when the slide ends.
         */
        final void dismissImmediately() {
            super.dismiss();
        }

        /**
         * PopupWindow also calls this for taps outside the window, so those closes animate as
         * well.
         */
        @Override
        public void dismiss() {
            // The listener hears false at once, before the animation runs, and even when nothing
            // is showing.
            if (statusListener != null) {
                statusListener.popupWindowStatus(false);
            }

            // 1. 播放动画->2. 等动画播放完后dismiss
            if (popupWindow != null && popupWindow.isShowing() && hideAnimation != null && contentView != null) {
                // 开始动画消失
                contentView.clearAnimation();
                // If the window is not showing, or the hide animation or content is null, nothing
                // below runs and the window is not closed by this call.
                contentView.startAnimation(hideAnimation);

                Handler handle = new Handler();
                // The delay equals the hide animation's duration, so the window closes just as the
                // slide ends; until then, isShowing stays true.
                handle.postDelayed(new PopupDismissRunnable(this), hideAnimation.getDuration());
            }
        }
    }

    // 加载动画
    private void loadAnimations(AnimType type) {
        // Each direction gets a matching in/out pair; TYPE_BOTTOM uses the slide_down resources.
        switch (type) {
            case TYPE_LEFT:
                showAnimation = AnimationUtils.loadAnimation(context, R.anim.slide_left_in);
                hideAnimation = AnimationUtils.loadAnimation(context, R.anim.slide_left_out);
                break;
            case TYPE_TOP:
                showAnimation = AnimationUtils.loadAnimation(context, R.anim.slide_top_in);
                hideAnimation = AnimationUtils.loadAnimation(context, R.anim.slide_top_out);
                break;
            case TYPE_RIGHT:
                showAnimation = AnimationUtils.loadAnimation(context, R.anim.slide_right_in);
                hideAnimation = AnimationUtils.loadAnimation(context, R.anim.slide_right_out);
                break;
            case TYPE_BOTTOM:
                showAnimation = AnimationUtils.loadAnimation(context, R.anim.slide_down_in);
                hideAnimation = AnimationUtils.loadAnimation(context, R.anim.slide_down_out);
                break;
        }
    }

    // 通过反射读取系统状态栏高度
    private int getStatusBarHeight() {
        // Looks up the platform's internal status_bar_height resource id by reflection, then
        // resolves it to pixels. Any failure is printed and 0 is returned, so callers then
        // subtract nothing.
        int statusBarHeight = 0;
        try {
            Class<?> clazz = Class.forName("com.android.internal.R$dimen");
            Object object = clazz.newInstance();
            int height = Integer.parseInt(clazz.getField("status_bar_height").get(object).toString());
            statusBarHeight = context.getResources().getDimensionPixelSize(height);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        return statusBarHeight;
    }

    /**
     * Only a showing window is closed, so repeat calls are harmless; the close still goes through
     * the animated override.
     */
    public void dismissIfShowing() {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    /**
     * Ignored while the window is showing. On Android N and later, the window is placed at an
     * absolute screen position just under the anchor; older versions use showAsDropDown.
     */
    public void show(View anchor, int xOff, int yOff) {
        if (popupWindow != null && !popupWindow.isShowing()) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                int[] location = new int[2];
                anchor.getLocationOnScreen(location);
                // Only on N_MR1 the height is reset to reach the screen bottom. Example: anchor at
                // screen y 200, height 100, yOff 10, screen 1920 gives top 310 and height 1610.
                if (Build.VERSION.SDK_INT == Build.VERSION_CODES.N_MR1) {
                    int screenHeight = context.getResources().getDisplayMetrics().heightPixels;
                    popupWindow.setHeight(screenHeight - location[1] - anchor.getHeight() - yOff);
                }
                popupWindow.showAtLocation(anchor, Gravity.NO_GRAVITY, xOff, location[1] + anchor.getHeight() + yOff);
            }
            else {
                popupWindow.showAsDropDown(anchor, xOff, yOff);
            }

            // The in animation starts only after the window is on screen, once per real show.
            showWithAnimation();
        }
    }

    public void showAtAnchor(View anchor, int xOff, int yOff) {
        show(anchor, xOff, yOff);
    }

    /**
     * Unlike show, gravity, x and y go straight to PopupWindow.showAtLocation; the anchor position
     * feeds only the N_MR1 height.
     */
    public void showAtLocation(View anchor, int gravity, int x, int y) {
        if (popupWindow != null && !popupWindow.isShowing()) {
            int[] location = new int[2];
            anchor.getLocationOnScreen(location);
            // Example: screen 1920, anchor top 300, status bar 60 and y 0 give a height of 1560; a
            // failed status-bar lookup subtracts 0.
            if (Build.VERSION.SDK_INT == Build.VERSION_CODES.N_MR1) {
                int screenHeight = context.getResources().getDisplayMetrics().heightPixels;
                int statusBarHeight = getStatusBarHeight();
                popupWindow.setHeight(screenHeight - location[1] - statusBarHeight - y);
            }
            popupWindow.showAtLocation(anchor, gravity, x, y);
            showWithAnimation();
        }
    }

    // ------------------------------------------------------------ names screens use

    /** Closes the popup (animated); safe when already hidden. */
    public void dismiss() {
        dismissIfShowing();
    }

    /**
     * hide, close, closePopup and dismissPopup are further names for dismissIfShowing, with the
     * same animated close.
     */
    public void hide() {
        dismissIfShowing();
    }

    public void close() {
        dismissIfShowing();
    }

    public void closePopup() {
        dismissIfShowing();
    }

    public void dismissPopup() {
        dismissIfShowing();
    }

    /**
     * Stays true during the hide animation, until PopupDismissRunnable actually closes the window.
     */
    public boolean isShowing() {
        return popupWindow != null && popupWindow.isShowing();
    }

    /** Shows the popup under the anchor, offset by xOff/yOff. */
    public void showPopup(View anchor, int xOff, int yOff) {
        show(anchor, xOff, yOff);
    }

    /**
     * This three-int overload is the show path; the four-int overload below is the showAtLocation
     * path and takes a gravity.
     */
    public void showAt(View anchor, int xOff, int yOff) {
        show(anchor, xOff, yOff);
    }

    /** Shows the popup at a position in the anchor's window. */
    public void showAt(View anchor, int gravity, int x, int y) {
        showAtLocation(anchor, gravity, x, y);
    }

    /**
     * Replaces any earlier listener; passing null stops the notifications.
     */
    public void setStatusListener(PopupStatusListener statusListener) {
        this.statusListener = statusListener;
    }

    /**
     * Gets true from each show and false from each dismiss call on the window, including calls
     * made while it is not showing.
     */
    public interface PopupStatusListener {
        public void popupWindowStatus(boolean isShow);
    }

    /** 显示/关闭回调，分为 onShow 与 onDismiss */
    public interface StatusListener extends PopupStatusListener {
        void onShow();

        void onDismiss();

        @Override
        default void popupWindowStatus(boolean isShow) {
            if (isShow) {
                onShow();
            } else {
                onDismiss();
            }
        }
    }

    /** 滑入方向（另外的名字） */
    public interface Direction {
        /**
         * Each constant is the same AnimType object, so any of these names can be passed to the
         * constructor.
         */
        AnimType TYPE_LEFT = AnimType.TYPE_LEFT;
        AnimType TYPE_TOP = AnimType.TYPE_TOP;
        AnimType TYPE_RIGHT = AnimType.TYPE_RIGHT;
        AnimType TYPE_BOTTOM = AnimType.TYPE_BOTTOM;
    }

    /**
     * PopupType and Type add no members; they only give Direction's constants further names.
     */
    public interface PopupType extends Direction {
    }

    public interface Type extends Direction {
    }
}
