/*
 * On click, calls dismissImmediately on the owner's sheet.
 */
package com.wellavan.lightapp.view;

import android.view.View;

class OwnerDismissClickListener implements View.OnClickListener
{
	final ActionSheet owner;
	
	OwnerDismissClickListener(ActionSheet owner) {
		this.owner = owner;
	}
	
	@Override
	public void onClick(View v) {
		owner.sheet.dismissImmediately();
	}
}
