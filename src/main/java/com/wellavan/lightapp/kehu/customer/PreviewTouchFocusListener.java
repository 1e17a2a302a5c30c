/*
 * On every touch dispatched by the image preview, the soft keyboard is hidden first and then the
 * view requests focus from touch. The view's context has to be an Activity, or the cast fails.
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
final class PreviewTouchFocusListener implements ImagePreview_Vertical.DispatchTouchEventListener {

    @Override
    public void onTouch(View view, MotionEvent ev) {
        StringUtils.hideKeyboard((Activity) view.getContext());
        view.requestFocusFromTouch();
    }
}
