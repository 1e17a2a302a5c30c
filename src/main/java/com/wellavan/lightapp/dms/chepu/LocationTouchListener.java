/*
 * Forwards every touch on the view it is attached to into the activity's pager, and reports the
 * touch as handled exactly when the pager's dispatch does.
 */
package com.wellavan.lightapp.dms.chepu;

import android.view.MotionEvent;
import android.view.View;

class LocationTouchListener implements View.OnTouchListener{

	final ChepuLocationActivity activity;
	
	LocationTouchListener(ChepuLocationActivity p){
		activity=p;
	}	
	
	@Override
	public boolean onTouch(View view, MotionEvent event) {
		return activity.pager.dispatchTouchEvent(event);
	}

}
