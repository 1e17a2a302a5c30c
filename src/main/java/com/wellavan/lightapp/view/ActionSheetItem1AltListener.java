package com.wellavan.lightapp.view;

import android.view.View;

/**
 * Used for the two-item layout; forwards to onButton1Click.
 */
class ActionSheetItem1AltListener implements View.OnClickListener
{
	final FourButtonActionSheet sheet;
	
	ActionSheetItem1AltListener(FourButtonActionSheet sheet)
	{
		this.sheet = sheet;
	}
	
	@Override
	public void onClick(View v)
	{
		sheet.listener.onButton1Click();
	}
}
