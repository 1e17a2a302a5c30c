/*
 * Forwards every touch on the attached view to the customer pager's onTouchEvent and returns
 * whether the pager handled it.
 */
package com.wellavan.lightapp.visit;

import android.view.MotionEvent;
import android.view.View;

class CMMapTouchListener implements View.OnTouchListener{
	final SeniorVisitCMMapActivity activity;

	CMMapTouchListener(SeniorVisitCMMapActivity activity) {
		this.activity = activity;

	}
	@Override
	public boolean onTouch(View view, MotionEvent event) {
		return activity.pager.onTouchEvent(event);
	}

}
