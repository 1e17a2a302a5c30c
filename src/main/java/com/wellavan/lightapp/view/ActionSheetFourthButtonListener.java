/*
 * Forwards a click on the fourth button to onButton4Click of the sheet's listener field, read at
 * click time.
 */
package com.wellavan.lightapp.view;

import android.view.View;

class ActionSheetFourthButtonListener implements View.OnClickListener
{
	final FourButtonActionSheet sheet;
	
	ActionSheetFourthButtonListener(FourButtonActionSheet sheet)
	{
		this.sheet = sheet;
	}
	
	@Override
	public void onClick(View v)
	{
		sheet.listener.onButton4Click();
	}
}
