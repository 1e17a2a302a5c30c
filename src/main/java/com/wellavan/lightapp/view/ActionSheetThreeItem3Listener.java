package com.wellavan.lightapp.view;

import android.view.View;

/**
 * Used for the third of three buttons; forwards to onButton3Click.
 */
class ActionSheetThreeItem3Listener implements View.OnClickListener
{
	final FourButtonActionSheet sheet;
	
	ActionSheetThreeItem3Listener(FourButtonActionSheet sheet)
	{
		this.sheet = sheet;
	}
	
	@Override
	public void onClick(View v)
	{
		sheet.listener.onButton3Click();
	}
}
