/*
 * Hides the soft keyboard of the touched view's activity and then gives that view focus; the cast
 * requires the view's context to be an Activity.
 */
package com.wellavan.lightapp.kehu.loader;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;

import com.welmerex.gaea.client.core.DisplayUtils;
import com.wellavan.lightapp.view.TouchEventListener;

final class HideKeyboardTouchListenerB implements TouchEventListener {
	@Override
	public void onTouch(View view, MotionEvent event) {
		DisplayUtils.hideKeyboard((Activity) view.getContext());
		view.requestFocusFromTouch();
	}
}
