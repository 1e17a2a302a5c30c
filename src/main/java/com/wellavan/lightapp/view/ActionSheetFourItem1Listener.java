package com.wellavan.lightapp.view;

import android.view.View;

/**
 * Used for the first of four buttons; forwards to onButton1Click.
 */
class ActionSheetFourItem1Listener implements View.OnClickListener
{
	final ActionSheet2 sheet;
	
	ActionSheetFourItem1Listener(ActionSheet2 sheet)
	{
		this.sheet = sheet;
	}
	
	@Override
	public void onClick(View v)
	{
		sheet.listener.onButton1Click();
	}
}
