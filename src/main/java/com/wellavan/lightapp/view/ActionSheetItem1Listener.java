/*
 * Set on button 1 in the single-item layout; forwards the click to the current listener's
 * onButton1Click.
 */
package com.wellavan.lightapp.view;

import android.view.View;

class ActionSheetItem1Listener implements View.OnClickListener
{
	final FourButtonActionSheet sheet;
	
	ActionSheetItem1Listener(FourButtonActionSheet sheet)
	{
		this.sheet = sheet;
	}
	
	@Override
	public void onClick(View v)
	{
		sheet.listener.onButton1Click();
	}
}
