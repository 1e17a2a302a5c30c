/*
 * Hides the soft keyboard when the user drags on the view. It returns false so the view still
 * handles the touch.
 */
package com.wellavan.lightapp.photo;

import android.view.MotionEvent;
import android.view.View;

class TakePhotosTouchListener implements View.OnTouchListener {
	final TakePhotosActivity activity;

	TakePhotosTouchListener(TakePhotosActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		//用户滑动键盘隐藏
		if (event.getAction() == MotionEvent.ACTION_MOVE) {
			activity.hideKeyboard();
		}
		return false;
	}
}
