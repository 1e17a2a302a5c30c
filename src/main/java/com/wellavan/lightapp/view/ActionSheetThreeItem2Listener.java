package com.wellavan.lightapp.view;

import android.view.View;

/**
 * Used for the second of three buttons; forwards to onButton2Click.
 */
class ActionSheetThreeItem2Listener implements View.OnClickListener
{
	final FourButtonActionSheet sheet;
	
	ActionSheetThreeItem2Listener(FourButtonActionSheet sheet)
	{
		this.sheet = sheet;
	}
	
	@Override
	public void onClick(View v)
	{
		sheet.listener.onButton2Click();
	}
}
