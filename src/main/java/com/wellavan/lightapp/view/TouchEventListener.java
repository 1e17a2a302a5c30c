package com.wellavan.lightapp.view;

import android.view.MotionEvent;
import android.view.View;

/**
 * 触摸事件回调：the view and the touch it received.
 */
public interface TouchEventListener extends ImagePreview_Vertical.DispatchTouchListener {
	@Override
	void onTouch(View view, MotionEvent event);
}
