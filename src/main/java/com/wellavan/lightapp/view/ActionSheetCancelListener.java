/*
 * Click handler for the sheet's cancel button; it calls dismiss, which on FourButtonActionSheet
 * animates out first.
 */
package com.wellavan.lightapp.view;

import android.view.View;

class ActionSheetCancelListener implements View.OnClickListener
{
	final FourButtonActionSheet sheet;
	
	ActionSheetCancelListener(FourButtonActionSheet sheet)
	{
		this.sheet = sheet;
	}
	
	@Override
	public void onClick(View v)
	{
		sheet.dismiss();
	}
}
