/*
 * Passes every touch on the attached view to the map activity's pager, and reports the touch
 * consumed only when the pager handles it.
 */
package com.wellavan.lightapp.kehu;

import android.view.MotionEvent;
import android.view.View;

class NearByMapTouchListener implements View.OnTouchListener
{
	final CMCustomerNearByMapActivity activity;
	NearByMapTouchListener(CMCustomerNearByMapActivity activity)
	{
		this.activity = activity;
	}
	@Override
	public boolean onTouch(View view, MotionEvent event)
	{
		return activity.viewPager.onTouchEvent(event);
	}

}
