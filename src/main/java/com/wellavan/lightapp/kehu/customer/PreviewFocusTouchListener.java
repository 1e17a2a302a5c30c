/*
 * Hides the soft keyboard on every touch that the image preview dispatches, then requests focus
 * from touch for the view. The view's context must be an Activity, otherwise the cast throws.
 */
package com.wellavan.lightapp.kehu.customer;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;

import com.welmerex.gaea.client.util.StringUtils;
import com.wellavan.lightapp.view.ImagePreview_Vertical;

/**
 * 监听触摸事件，聚焦，隐藏键盘
 */
final class PreviewFocusTouchListener implements ImagePreview_Vertical.DispatchTouchEventListener {

    @Override
    public void onTouch(View view, MotionEvent ev) {
        StringUtils.hideKeyboard((Activity) view.getContext());
        view.requestFocusFromTouch();
    }
}
