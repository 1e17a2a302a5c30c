/*
 * Closes the owning popup, with its slide-out, when the left back view is tapped.
 */
package com.wellavan.lightapp.kehu;

import android.view.View;

class LeftClickListener implements View.OnClickListener
{
	final DynamicCustomerFilterPopup owner;
	LeftClickListener(DynamicCustomerFilterPopup owner)
	{
		this.owner = owner;
	}
	@Override
	public void onClick(View v) 
	{
		owner.dismiss();
	}
}
