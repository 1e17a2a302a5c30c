/*
 * Makes the popup's root layout visible again; onCancel posts it to run after the slide-in
 * animation.
 */
package com.wellavan.lightapp.kehu;

import android.view.View;

class ShowRunnable implements Runnable
{
	final DynamicCustomerFilterPopup owner;
	ShowRunnable(DynamicCustomerFilterPopup owner)
	{
		this.owner = owner;
	}
	@Override
	public void run() {
		owner.rootLayout.setVisibility(View.VISIBLE);
	}
}
