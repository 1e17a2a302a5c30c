package com.wellavan.lightapp.view;

import android.view.View;

/**
 * Forwards a third-button click to the sheet's listener.
 */
class ActionSheetThirdButtonListener implements View.OnClickListener
{
	final ActionSheet2 sheet;
	
	ActionSheetThirdButtonListener(ActionSheet2 sheet)
	{
		this.sheet = sheet;
	}
	
	@Override
	public void onClick(View v)
	{
		sheet.listener.onButton3Click();
	}
}
