package com.wellavan.lightapp.view;

import android.view.View;

/**
 * Used for the first of four buttons; forwards to onButton1Click.
 */
class ActionSheetFourItem1Listener implements View.OnClickListener
{
	final FourButtonActionSheet sheet;
	
	ActionSheetFourItem1Listener(FourButtonActionSheet sheet)
	{
		this.sheet = sheet;
	}
	
	@Override
	public void onClick(View v)
	{
		sheet.listener.onButton1Click();
	}
}
