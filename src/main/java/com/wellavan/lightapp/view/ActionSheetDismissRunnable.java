/*
 * Posted after the exit animation's duration; it closes the popup through dismissImmediately,
 * bypassing the animated dismiss.
 */
package com.wellavan.lightapp.view;

class ActionSheetDismissRunnable implements Runnable
{
	final FourButtonActionSheet sheet;
	
	ActionSheetDismissRunnable(FourButtonActionSheet sheet) 
	{
		this.sheet = sheet;
	}
	
	@Override
	public void run() 
	{
		sheet.dismissImmediately();
	}
}
