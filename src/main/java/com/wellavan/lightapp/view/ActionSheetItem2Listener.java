/*
 * Set on button 2 in the two-item layout; forwards its click to the current listener's
 * onButton2Click.
 */
package com.wellavan.lightapp.view;

import android.view.View;

class ActionSheetItem2Listener implements View.OnClickListener
{
	final FourButtonActionSheet sheet;
	
	ActionSheetItem2Listener(FourButtonActionSheet sheet)
	{
		this.sheet = sheet;
	}
	
	@Override
	public void onClick(View v)
	{
		sheet.listener.onButton2Click();
	}
}
