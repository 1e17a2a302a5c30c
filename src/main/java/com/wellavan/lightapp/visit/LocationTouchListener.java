/*
 * Sends touches on the attached view to the location pager through dispatchTouchEvent and returns
 * whether the pager handled them.
 */
package com.wellavan.lightapp.visit;

import android.view.MotionEvent;
import android.view.View;

class LocationTouchListener implements View.OnTouchListener{
	final SeniorVisitLocationActivity activity;
	
	LocationTouchListener(SeniorVisitLocationActivity activity){
		this.activity = activity;
		
	}
	
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		return activity.viewPager.dispatchTouchEvent(event);
	}
}
