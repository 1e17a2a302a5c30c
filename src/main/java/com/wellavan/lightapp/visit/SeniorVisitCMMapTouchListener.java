/*
 * Passes touches on a view to the activity's pager so that the pager handles them.
 */
package com.wellavan.lightapp.visit;

import android.view.MotionEvent;
import android.view.View;

class SeniorVisitCMMapTouchListener implements View.OnTouchListener {

	final SeniorVisitCMMapActivity activity;

	SeniorVisitCMMapTouchListener(SeniorVisitCMMapActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// The pager's result decides whether the touch counts as consumed.
		return activity.pager.onTouchEvent(event);
	}

}
