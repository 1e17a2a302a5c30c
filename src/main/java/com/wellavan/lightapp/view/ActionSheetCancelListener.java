package com.wellavan.lightapp.view;

import android.view.View;

/**
 * Cancel uses the animated dismiss.
 */
class ActionSheetCancelListener implements View.OnClickListener
{
	final ActionSheet2 sheet;
	
	ActionSheetCancelListener(ActionSheet2 sheet)
	{
		this.sheet = sheet;
	}
	
	@Override
	public void onClick(View v)
	{
		sheet.dismiss();
	}
}
