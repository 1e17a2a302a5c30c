package com.wellavan.lightapp.view;

/**
 * Closes the window after the slide-out finishes.
 */
class ActionSheetDismissRunnable implements Runnable
{
	final ActionSheet2 sheet;
	
	ActionSheetDismissRunnable(ActionSheet2 sheet) 
	{
		this.sheet = sheet;
	}
	
	@Override
	public void run() 
	{
		sheet.dismissImmediately();
	}
}
