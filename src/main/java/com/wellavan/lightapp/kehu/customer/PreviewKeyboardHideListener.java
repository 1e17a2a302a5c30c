/*
 * For each touch dispatched by the image preview, hides the soft keyboard and then gives the view
 * focus from touch. The cast requires the view's context to be an Activity.
 */
package com.wellavan.lightapp.kehu.customer;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;

import com.welmerex.gaea.client.util.StringUtils;
import com.wellavan.lightapp.view.ImagePreview_Vertical;

/**
 * 监听触摸事件，隐藏键盘
 */
final class PreviewKeyboardHideListener implements ImagePreview_Vertical.DispatchTouchEventListener {

    @Override
    public void onTouch(View view, MotionEvent ev) {
        StringUtils.hideKeyboard((Activity) view.getContext());
        view.requestFocusFromTouch();
    }
}
