/*
 * Finishes an animated close after the slide-out: it hides the root, removes the window without
 * entering the animated dismiss again, then tells the filter listener.
 */
package com.wellavan.lightapp.kehu;

import android.view.View;

class HideRunnable implements Runnable
{
	final DynamicCustomerFilterPopup.FilterPopupWindow owner;
	
	HideRunnable(DynamicCustomerFilterPopup.FilterPopupWindow owner)
	{
		this.owner = owner;
	}
	@Override
	public void run() 
	{
		owner.outer.rootLayout.setVisibility(View.GONE);
		owner.popup.dismissDirect();
		if (owner.outer.filterListener != null) 
		{
			owner.outer.filterListener.onCancel();
		}
	}
}
