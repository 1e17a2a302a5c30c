/*
 * Touch listener that never consumes events: onTouch returns false, so the view handles each touch
 * in its usual way.
 */
package com.wellavan.lightapp.kehu;

import android.view.MotionEvent;
import android.view.View;

class FilterNoOpTouchListener implements View.OnTouchListener {
	final CMFilterEditActivity activity;

	FilterNoOpTouchListener(CMFilterEditActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public boolean onTouch(View v, MotionEvent event) {return false;}
}
