/*
 * Posted by animateIn after the entry animation's duration; it sets the content view GONE, then
 * VISIBLE again.
 */
package com.wellavan.lightapp.view;

import android.view.View;

class ActionSheetShowRunnable implements Runnable
{
	final FourButtonActionSheet sheet;
	
	ActionSheetShowRunnable(FourButtonActionSheet sheet) 
	{
		this.sheet = sheet;
	}
	
	@Override
	public void run() 
	{
		sheet.contentView.setVisibility(View.GONE);
		sheet.contentView.setVisibility(View.VISIBLE);
	}
}
