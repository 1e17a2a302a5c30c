package com.wellavan.lightapp.view;

import android.view.MotionEvent;
import android.view.View;

import com.welmerex.wellavan.client.R;

/**
 * Closes the sheet when a touch is released above the top of the button group.
 */
class ActionSheetTouchListener implements View.OnTouchListener 
{
	final FourButtonActionSheet sheet;
	
	ActionSheetTouchListener(FourButtonActionSheet sheet) {
		this.sheet = sheet;
	}
	
	@Override
	public boolean onTouch(View v, MotionEvent event) 
	{
		// The group's top is read on every event, so it follows layout changes.
		int height = sheet.contentView.findViewById(R.id.action_viewgroup).getTop();
		
		int y = (int) event.getY();
		if (event.getAction() == MotionEvent.ACTION_UP) {
		    if (y < height) {
		    	sheet.dismiss();
		    }
		}
		// All touches are consumed, so nothing behind the sheet receives them.
		return true;
	}
}
