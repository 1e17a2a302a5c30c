/*
 * On each touch sent through the image preview, hides the soft keyboard and moves focus to the
 * touched view, taking it away from text inputs.
 */
package com.wellavan.lightapp.visit;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;

import com.welmerex.gaea.client.util.StringUtils;
import com.wellavan.lightapp.view.ImagePreview_Vertical;

/**
 * 屏幕点击，隐藏软键盘
 * 
 */
class ImagePreviewTouchListener implements ImagePreview_Vertical.DispatchTouchEventListener {
    
    final CustomFormActivity activity;
    
    ImagePreviewTouchListener(CustomFormActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTouch(View v, MotionEvent event) {
        // The view's context must be an Activity, or this cast fails.
        StringUtils.hideSoftKeyboard((Activity)v.getContext());
        v.requestFocusFromTouch();
    }
}
