/*
 * Set on button 3 in the four-item layout; forwards the click to the current listener's
 * onButton3Click.
 */
package com.wellavan.lightapp.view;

import android.view.View;

class ActionSheetThirdButtonListener implements View.OnClickListener
{
	final FourButtonActionSheet sheet;
	
	ActionSheetThirdButtonListener(FourButtonActionSheet sheet)
	{
		this.sheet = sheet;
	}
	
	@Override
	public void onClick(View v)
	{
		sheet.listener.onButton3Click();
	}
}
