package com.wellavan.lightapp.view;

import android.view.View;

/**
 * Used for the single-item layout; forwards to onButton1Click.
 */
class ActionSheetItem1Listener implements View.OnClickListener
{
	final ActionSheet2 sheet;
	
	ActionSheetItem1Listener(ActionSheet2 sheet)
	{
		this.sheet = sheet;
	}
	
	@Override
	public void onClick(View v)
	{
		sheet.listener.onButton1Click();
	}
}
