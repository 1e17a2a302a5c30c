package com.wellavan.lightapp.view;

import android.view.View;

/**
 * Forwards a fourth-button click to the sheet's listener.
 */
class ActionSheetFourthButtonListener implements View.OnClickListener
{
	final ActionSheet2 sheet;
	
	ActionSheetFourthButtonListener(ActionSheet2 sheet)
	{
		this.sheet = sheet;
	}
	
	@Override
	public void onClick(View v)
	{
		sheet.listener.onButton4Click();
	}
}
