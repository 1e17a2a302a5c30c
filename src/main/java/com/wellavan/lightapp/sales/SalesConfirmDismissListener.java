/*
 * Re-enables the submit button of the sales form whenever the dialog it is attached to is
 * dismissed, by any route.
 */
package com.wellavan.lightapp.sales;

import android.content.DialogInterface;

class SalesConfirmDismissListener implements DialogInterface.OnDismissListener{
	final SalesInfoActivity activity;
	SalesConfirmDismissListener(SalesInfoActivity activity){
		this.activity = activity;
	}
	@Override
	public void onDismiss(DialogInterface dialog) {
		
		activity.submitText.setEnabled(true);
		
	}
}
