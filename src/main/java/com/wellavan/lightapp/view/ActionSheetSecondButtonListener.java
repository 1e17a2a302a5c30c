/*
 * Set on button 2 in the four-item layout; like ActionSheetItem2Listener, it forwards the click to
 * onButton2Click.
 */
package com.wellavan.lightapp.view;

import android.view.View;

class ActionSheetSecondButtonListener implements View.OnClickListener
{
	final FourButtonActionSheet sheet;
	
	ActionSheetSecondButtonListener(FourButtonActionSheet sheet)
	{
		this.sheet = sheet;
	}
	
	@Override
	public void onClick(View v)
	{
		sheet.listener.onButton2Click();
	}
}
