package com.wellavan.lightapp.view;

import android.view.View;

/**
 * Used for the two-item layout; forwards to onButton1Click.
 */
class ActionSheetItem1AltListener implements View.OnClickListener
{
	final ActionSheet2 sheet;
	
	ActionSheetItem1AltListener(ActionSheet2 sheet)
	{
		this.sheet = sheet;
	}
	
	@Override
	public void onClick(View v)
	{
		sheet.listener.onButton1Click();
	}
}
