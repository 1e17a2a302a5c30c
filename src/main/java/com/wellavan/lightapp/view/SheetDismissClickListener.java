/*
 * Clicking calls dismissImmediately on the owner's sheet.
 */
package com.wellavan.lightapp.view;

import android.view.View;

class SheetDismissClickListener implements View.OnClickListener
{
	final ActionSheet owner;
	
	SheetDismissClickListener(ActionSheet owner) {
		this.owner = owner;
	}
	
	@Override
	public void onClick(View v) {
		owner.sheet.dismissImmediately();
	}
}
