/*
 * On click, calls animateOut on the owner's sheet.
 */
package com.wellavan.lightapp.view;

import android.view.View;

class SheetHideAltClickListener implements View.OnClickListener
{
	final ActionSheet owner;
	
	SheetHideAltClickListener(ActionSheet owner) {
		this.owner = owner;
	}
	
	@Override
	public void onClick(View v) {
		owner.sheet.animateOut();
	}
}
