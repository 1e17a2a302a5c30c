package com.wellavan.lightapp.view;

import android.view.View;

/**
 * Used for the first of three buttons; forwards to onButton1Click.
 */
class ActionSheetThreeItem1Listener implements View.OnClickListener
{
	final FourButtonActionSheet sheet;
	
	ActionSheetThreeItem1Listener(FourButtonActionSheet sheet)
	{
		this.sheet = sheet;
	}
	
	@Override
	public void onClick(View v)
	{
		sheet.listener.onButton1Click();
	}
}
