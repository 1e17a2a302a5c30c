/*
 * Closes the add popup when a touch is released below three rows of 44 dp each, measured from the
 * top of the touched view.
 */
package com.wellavan.base.login;

import android.view.MotionEvent;
import android.view.View;

import com.welmerex.gaea.client.util.StringUtils;

/**
 * add popupwindow dismiss listener
 */
class PopupDismissTouchListener implements View.OnTouchListener {

    final LoginMainActivity activity;
    PopupDismissTouchListener(LoginMainActivity activity){
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        // Holds the touch's y coordinate in pixels relative to the view, truncated to int.
        int launchWidthDp = (int) motionEvent.getY();

        if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
            // For example, if dpToPx gives 88 px at density 2, the limit is 264 px, and a release
            // at y 300 dismisses the popup. Returning false leaves the event to the view's other
            // handling.
            if (launchWidthDp > StringUtils.dpToPx(activity.mContext, 44.0F) * 3 && activity.addPopupWindow != null) {
                activity.addPopupWindow.dismiss();
            }
        }
        return false;
    }
}
